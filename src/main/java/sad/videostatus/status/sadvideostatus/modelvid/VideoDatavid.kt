package sad.videostatus.status.sadvideostatus.modelvid

/** One video: its name, thumbnail address and video address (a file path once downloaded). */
data class VideoDatavid(val name: String = "", val thumb: String = "", val video: String = "")
