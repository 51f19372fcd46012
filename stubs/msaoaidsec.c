/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: empty, so that
   System.loadLibrary("msaoaidsec") passes on the host. The build compiles it with gcc. */
