// Stand-in for the Firebase Realtime Database client, which no registry here serves: it only hands
// out a reference and talks to no cloud database.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    val reference = DatabaseReference()

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor()
