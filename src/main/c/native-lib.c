/* native-lib: the app's own native code, loaded by com.android.wopl.C. */
#include <jni.h>
