package uk.co.alnolia.raider;

/** Build settings that Gradle would generate; this Maven build keeps them here. */
public final class BuildConfig {
  /** Google Pay runs in its test environment unless this is a release build. */
  public static final boolean RELASE_MODE = false;
}
