package com.talnelor.splashplayertvboxapp.repository

import com.talnelor.splashplayertvboxapp.interfaces.AuthRepositoryInterface

/**
 * Holds the API repository that the import ...Block extensions call.
 */
class ImportDataRepository(val authRepo: AuthRepositoryInterface)
