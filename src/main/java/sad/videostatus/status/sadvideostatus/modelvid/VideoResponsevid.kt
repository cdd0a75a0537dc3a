package sad.videostatus.status.sadvideostatus.modelvid

/** A page of videos from the server; flag is false past the last video. */
data class VideoResponsevid(val flag: Boolean = false, val data: List<VideoDatavid> = ArrayList())
