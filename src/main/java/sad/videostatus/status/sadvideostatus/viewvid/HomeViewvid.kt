package sad.videostatus.status.sadvideostatus.viewvid

import sad.videostatus.status.sadvideostatus.modelvid.VideoResponsevid

/** What HomePresentervid answers, always on the main thread. */
interface HomeViewvid {
    fun showProgress()
    fun hideProgress()
    fun successVideoList(data: VideoResponsevid)
    fun error(e: Throwable)
}
