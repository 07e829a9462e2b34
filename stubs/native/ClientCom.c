/* Stand-in for the native library ClientCom: nothing calls getUrlFromJNI, so it exports nothing. */
