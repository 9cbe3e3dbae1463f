/*
 * Declares no members of its own; it is API under a separate type.
 */
package uk.co.alnolia.raider.client.internal

interface IAuthenticatedAPI : API
