/*
 * Wraps one MediaPlayer around a playlist and an index into it that the skip and repeat methods
 * all share. connect must run first, because every playback call goes through the nullable player
 * and does nothing while it is null. The skip methods move the index, wrapping at both ends, then
 * either play or only prepare the new track and return it.
 */
package com.evvivik.home

import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.widget.ImageView
import com.evvivik.R
import com.evvivik.music.mymusic.model.MusicModel
import com.evvivik.shared.utility.loadBitmapWithRoundCorner

class DeviceAudioPlayer {

    /**
     * Null before connect and after disconnect; every player call here is then a no-op.
     */
    var mp: MediaPlayer? = null
    var songsList: ArrayList<MusicModel> = ArrayList()
    var songPositionPlay: Int = 0
    var isRepeat: Boolean = false

    fun connect() {
        mp = MediaPlayer()
        val audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_MUSIC
            ).build()
        mp?.setAudioAttributes(audioAttributes)
    }

    fun playUri(songUri: String) {
        // Failures in setting the source, preparing or starting are printed and swallowed, so a
        // bad URI leaves the player reset and silent.
        try {
            prepareSong(songUri)
            mp?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun prepareSong(songUri: String?) {
        // reset returns the player to idle, the only state that accepts setDataSource; prepare
        // then blocks until the track is ready.
        mp?.reset()
        mp?.setDataSource(songUri)
        mp?.prepare()
    }

    fun disconnect() {
        if (mp != null) {
            mp?.pause()
            mp?.release()
            mp = null
        }
    }

    fun playPausePlayer() {
        // With no player, isPlaying is null, so control reaches the else branch and the pause does
        // nothing.
        if (mp?.isPlaying == false) {
            mp?.start()
        } else
            mp?.pause()
    }

    fun pausePlayer() {
        if (mp?.isPlaying == true)
            mp?.pause()
    }

    fun shuffle() {
        songsList.shuffle()
    }

    // Moves the position back one step so the next advance replays the current song
    fun repeat() {
        if (isRepeat) {
            songPositionPlay++
            isRepeat = false
        } else {
            songPositionPlay--
            isRepeat = true
        }
    }

    fun skipToPrevious(): MusicModel {
        undoRepeat()
        selectPreviousSong()
        playPrepareSong()
        return songsList[songPositionPlay]
    }

    fun skipToNext(): MusicModel {
        // Undoing the repeat shift first makes a skip from index 3 with repeat on go to 4 and then
        // 5, the real next song.
        undoRepeat()
        selectNextSong()
        playPrepareSong()
        return songsList[songPositionPlay]
    }

    fun moveToNext(): MusicModel {
        // Clears the flag without undoing the shift, so at index 4 after repeat (now 3) this
        // advances back to 4 and replays the same song.
        isRepeat = false
        selectNextSong()
        songsList[songPositionPlay].uri?.let { playUri(it) }
        return songsList[songPositionPlay]
    }

    private fun selectNextSong() {
        // With three songs, index 2 becomes 3 and the check below wraps it to 0.
        if (songPositionPlay < songsList.size)
            songPositionPlay++

        if (songPositionPlay == songsList.size)
            songPositionPlay = 0
    }

    private fun playPrepareSong() {
        // When paused, the new track is only prepared, so playback stays paused on it.
        if (mp?.isPlaying == true)
            songsList[songPositionPlay].uri?.let { playUri(it) }
        else
            prepareSong(songsList[songPositionPlay].uri)
        isRepeat = false
    }

    private fun selectPreviousSong() {
        // Index 0 wraps to the last entry.
        if (songPositionPlay > 0)
            songPositionPlay--
        else
            songPositionPlay = songsList.size - 1
    }

    fun loadTrackImage(songImage: ImageView?, image: Bitmap?) {
        if (image != null) {
            if (songImage != null) {
                songImage.loadBitmapWithRoundCorner(image, 32)
            }
        } else {
            if (songImage != null) {
                songImage.setImageResource(R.drawable.evvivik_logo)
            }
        }
    }

    fun setVolume(volume: Float) {
        mp?.setVolume(volume, volume)
    }

    fun undoRepeat() {
        // isRepeat stays set here; playPrepareSong clears it later in both skip paths.
        if (isRepeat)
            songPositionPlay++
    }
}
