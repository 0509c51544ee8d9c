/*
 * Pairs a playlist picture file with whether it existed when checked.
 */
package com.talnelor.splashplayertvboxapp.model

import java.io.File

class PlaylistPictureFilePathExistsModel(val isFileExists: Boolean, val file: File)
