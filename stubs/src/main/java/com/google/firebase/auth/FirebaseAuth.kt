// Stand-in for Firebase Authentication: no sign-in service; a custom token signs in as the user it names, every other sign-in as one user whose uid lasts for the run.
package com.google.firebase.auth

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val uid = UUID.randomUUID().toString()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** The listener hears the state at once and then every change. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signOut() = setUser(null)

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = signIn()

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> = signIn()

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn()

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn()

    fun signInWithCustomToken(token: String): Task<AuthResult> = signIn(token)

    fun sendPasswordResetEmail(email: String): Task<Void?> = Tasks.forResult(null)

    /**
     * Every sign-in here succeeds with an already completed task and ignores the credential,
     * email, password or provider, so these methods never fail; Firebase checks them and can fail.
     */
    private fun signIn(id: String = uid): Task<AuthResult> {
        val user = FirebaseUser(id, null, null)
        setUser(user)
        return Tasks.forResult(AuthResult(user))
    }

    private fun setUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}

/**
 * displayName and photoUrl are always null here; Firebase fills them from the account when it has
 * them.
 */
class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val photoUrl: Uri?,
) {
    /** The stand-in's ID token is the uid itself. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(uid))
}

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

class AuthCredential internal constructor()

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential()
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential()
}

class OAuthProvider private constructor() {
    class Builder internal constructor() {
        fun build() = OAuthProvider()
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder()
    }
}

class FirebaseAuthInvalidCredentialsException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthUserCollisionException(val errorCode: String, message: String) : FirebaseException(message)
