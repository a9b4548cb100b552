/*
 * An abstract DialogFragment with no members of its own, for subclasses to extend.
 */
package com.bralarel.caller.platform

import android.support.v4.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
