package unnamed

import androidx.recyclerview.widget.LinearSnapHelper

/** Snaps a time wheel so that one item rests at its centre. */
class SnapHelper(val kind: Int) : LinearSnapHelper()
