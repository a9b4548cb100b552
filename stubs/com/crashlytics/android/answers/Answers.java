/* Stand-in for the Answers analytics kit (not served): it sends nothing. */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
