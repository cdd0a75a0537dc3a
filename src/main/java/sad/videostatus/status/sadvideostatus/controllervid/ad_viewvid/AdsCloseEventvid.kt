package sad.videostatus.status.sadvideostatus.controllervid.ad_viewvid

/** Told when a full-screen ad has closed or failed, so that the screen behind it may open. */
interface AdsCloseEventvid {
    fun adsCloseListener()
}
