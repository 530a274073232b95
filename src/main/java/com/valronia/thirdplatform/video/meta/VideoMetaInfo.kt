package com.valronia.thirdplatform.video.meta

import java.io.File

/**
 * Duration (ms), size and rotation of a video; file is the extracted cover frame, if any.
 */
class VideoMetaInfo(val duration: Int, val width: Int, val height: Int, val rotation: Int, val file: File? = null)
