package sad.videostatus.status.sadvideostatus.modelvid

/** One app of the server's more-apps list, offered in the exit dialog. */
data class IconMoreAppvid(val image: String = "", val name: String = "", val link: String = "")
