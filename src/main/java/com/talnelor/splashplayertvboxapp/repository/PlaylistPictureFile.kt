package com.talnelor.splashplayertvboxapp.repository

import java.io.File

// True when the playlist picture file was deleted.
fun deletePlaylistPictureFile(file: File): Boolean = file.delete()
