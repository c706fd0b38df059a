/*
 * Receives player state changes as plain Int codes. The PlayerState IntDef lets lint flag any
 * value outside the listed constants, and SOURCE retention keeps the annotation out of compiled
 * classes.
 */
package ctrip.base.ui.liveplayer

import androidx.annotation.IntDef

interface OnPlayerStatusChangeListener {

    companion object {
        const val PLAYER_STATE_IDLE = 0
        const val PLAYER_STATE_FIRST_FRAME = 1
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_LOADING = 3
        const val PLAYER_STATE_STOP = 4
        const val PLAYER_STATE_END = 5
        const val PLAYER_STATE_NEED_STOP = 6 // 需要停止
        /**
         * The only negative code; every other state lies between 0 and 6.
         */
        const val PLAYER_STATE_ERROR = -1

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            PLAYER_STATE_IDLE,
            PLAYER_STATE_FIRST_FRAME,
            PLAYER_STATE_PLAYING,
            PLAYER_STATE_LOADING,
            PLAYER_STATE_STOP,
            PLAYER_STATE_END,
            PLAYER_STATE_NEED_STOP,
            PLAYER_STATE_ERROR
        )
        annotation class PlayerState
    }

    fun onPlayerStatusChange(@PlayerState status: Int)
}
