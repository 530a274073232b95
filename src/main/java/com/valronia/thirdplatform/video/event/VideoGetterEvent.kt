package com.valronia.thirdplatform.video.event

/**
 * Result of VideoGetterActivity: eventType 1 got the video (imagePath is its file), 3 cancelled.
 * tag and fileName name the request it answers.
 */
class VideoGetterEvent(val eventType: Int, val imagePath: String?, val tag: String?, val fileName: String?)
