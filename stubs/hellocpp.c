/* Stand-in for the native library hellocpp (the engine and the game's native code): empty, so
 * that System.loadLibrary("hellocpp") finds a library. Built by the Maven build. */
