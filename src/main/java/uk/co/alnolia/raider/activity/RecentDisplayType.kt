package uk.co.alnolia.raider.activity

//TODO@ necessary class?
open class RecentDisplayType
// TODO@ necessary empty constructor?
