/*
 * Connects the app's sign-in, deep links and image storage to Firebase, wrapping each callback or
 * Task in a suspending call or a Flow. Social sign-in picks a credential flow by login type, then
 * pairs the mapped user with a freshly forced ID token from getTokenFromFirebaseUser. Short links
 * and incoming deep links both depend on the same authority constant, so a link this class creates
 * passes its own canHandle check. Avatars are uploaded under a per-user path and read back as a
 * download URL.
 */
package com.obnotra.video.data.repository

import android.net.Uri
import com.bridatia.pack.presentation.ext.safeResume
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.storage.FirebaseStorage
import com.obnotra.video.data.mapper.UserModelMapper
import com.obnotra.video.domain.BusinessLogicException
import com.obnotra.video.domain.UnknownException
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.presentation.utils.ext.isNullOrEmptyOrBlank
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resumeWithException

class FirebaseRepositoryImpl(
    private val firebaseAuth: FirebaseAuth,
    private val storage: FirebaseStorage,
    private val userModelMapper: UserModelMapper,
) : FirebaseRepository {

    companion object {
        /**
         * Public so other code can match the same host; REDIRECT_URL and canHandle both depend on
         * it.
         */
        const val FIVE_AUTHORITY = "videoapp.example"
        private const val REDIRECT_URL = "https://$FIVE_AUTHORITY"
        private const val IOS_APP_ID = "YOUR_IOS_BUNDLE_ID"
        private const val IOS_STORE_ID = "YOUR_APP_STORE_ID"
    }

    suspend fun getTokenFromFirebaseUser(user: FirebaseUser?): String {
        // Passing true forces a token refresh over the network. The !! throws NullPointerException
        // when the user or its token is null, so a sign-in that yields no user fails here.
        return user?.getIdToken(true)?.await()?.token!!
    }

    /**
     * Same forced refresh as above, but for whoever is signed in now; it throws
     * NullPointerException when no one is.
     */
    override suspend fun getRefreshedToken(): String {
        return firebaseAuth.currentUser?.getIdToken(true)?.await()?.token!!
    }

    override suspend fun observeUserAuth(): Flow<Boolean> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener {
            // Emits true while a user is signed in and false after sign-out; trySend drops a value
            // rather than suspending inside the callback.
            trySend(it.currentUser != null)
        }
        firebaseAuth.addAuthStateListener(listener)
        // Keeps the flow open until the collector cancels it, then drops the listener.
        awaitClose { firebaseAuth.removeAuthStateListener(listener) }
    }

    override suspend fun createShortLink(data: DeepLinkEntity): String {
        val shortDynamicLinkTask = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(Uri.parse("$REDIRECT_URL/v?${data.query}"))
            .setDomainUriPrefix("$REDIRECT_URL/v/")
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder()
                    .build()
            )
            .setIosParameters(
                DynamicLink.IosParameters.Builder(IOS_APP_ID)
                    .setAppStoreId(IOS_STORE_ID)
                    .build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(data.title)
                    .setDescription(data.description)
                    .setImageUrl(Uri.parse(data.image))
                    .build()
            ).buildShortDynamicLink()

        // await rethrows a failed Task's exception; only a successful result with no short link
        // reaches UnknownException.
        val shortLink = shortDynamicLinkTask.await()
        return shortLink?.shortLink?.toString() ?: throw UnknownException()
    }

    override suspend fun handleDeepLink(uriString: String): String {
        val uri = Uri.parse(uriString)
        if (!canHandle(uri)) {
            throw BusinessLogicException("Cant handle link $uriString")
        }
        // If no dynamic link data is found, this throws UnknownException.
        return FirebaseDynamicLinks
            .getInstance()
            .getDynamicLink(uri)
            .await()?.link?.toString() ?: throw UnknownException()
    }

    override suspend fun signOut() {
        firebaseAuth.signOut()
        // Suspends until the auth state reports that no user is signed in
        suspendCancellableCoroutine<Unit> { continuation ->
            firebaseAuth.addAuthStateListener(object : FirebaseAuth.AuthStateListener {
                override fun onAuthStateChanged(auth: FirebaseAuth) {
                    // The listener fires on registration too, so an already signed-out state
                    // resumes at once, while a remaining user cancels the calling coroutine.
                    // Either way it is needed only once.
                    firebaseAuth.removeAuthStateListener(this)
                    if (auth.currentUser == null) continuation.safeResume(Unit)
                    else continuation.cancel()
                }
            })
        }
    }

    /**
     * Non-hierarchical URIs such as "mailto:x" are rejected before the authority is compared.
     */
    private fun canHandle(uri: Uri?): Boolean = (
            uri != null
                    && uri.isHierarchical
                    && uri.authority == FIVE_AUTHORITY)


    override suspend fun uploadAvatar(userId: String, uriString: String): String {
        val uri = Uri.parse(uriString)
        val storageRef = storage.reference.child("avatars/$userId/${uri.lastPathSegment}")
        return suspendCancellableCoroutine { continuation ->
            storageRef.putFile(uri)
                .continueWithTask { task ->
                    if (!task.isSuccessful) {
                        // Rethrowing the upload's exception inside continueWithTask fails the
                        // chained Task, which sends the error to the failure listener instead of
                        // requesting a download URL.
                        task.exception?.let { throw it }
                    }
                    // Once the upload has finished, this second Task resolves to the file's public
                    // download URL, which is what the caller receives.
                    storageRef.downloadUrl
                }.addOnSuccessListener { resultUri ->
                    continuation.safeResume(resultUri.toString())
                }.addOnFailureListener {
                    continuation.resumeWithException(it)
                }
        }
    }

    override suspend fun deleteImage(imageUri: String) {
        val uri = Uri.parse(imageUri)
        // Only the URI's last path segment is used, taken as a path from the storage root.
        val storageRef = storage.reference.child(uri.lastPathSegment.toString())
        // A failed deletion is ignored
        suspendCancellableCoroutine<Unit> { continuation ->
            storageRef.delete()
                .addOnSuccessListener { continuation.safeResume(Unit) }
                .addOnFailureListener { continuation.safeResume(Unit) }
        }
    }

    override suspend fun getUserId(): String {
        // Resolved from the global Koin container on each call rather than injected through the
        // constructor.
        val interactor = GlobalContext.get().get<AuthInteractor>()

        // Runs before uid is read so that a user exists to supply an id.
        interactor.loginAnonym()

        // Empty when no user is signed in after the anonymous login.
        return firebaseAuth.currentUser?.uid ?: ""
    }

    /**
     * Each branch assigns firebaseUser exactly once. Any failed sign-in Task throws out of await,
     * so the mapper and token call run only after a successful sign-in.
     */
    override suspend fun getUserFromFirebase(loginEntity: SocialLoginEntity): Pair<UserEntity, String> {
        val firebaseUser: FirebaseUser?
        when (loginEntity) {
            is SocialLoginEntity.Google -> {
                val credential = GoogleAuthProvider.getCredential(loginEntity.token, null)
                val authResult = firebaseAuth.signInWithCredential(credential).await()
                firebaseUser = authResult.user
            }
            is SocialLoginEntity.Twitter -> {
                // Twitter has no token here; the provider flow runs in the given activity and
                // completes when the user finishes signing in there.
                val builder = OAuthProvider.newBuilder("twitter.com")
                val pendingResultTask =
                    firebaseAuth.startActivityForSignInWithProvider(loginEntity.activity, builder.build())
                val authResult = pendingResultTask.await()

                firebaseUser = authResult.user
            }
            is SocialLoginEntity.Facebook -> {
                // A null Facebook token throws NullPointerException before any Firebase call.
                val credential = FacebookAuthProvider.getCredential(loginEntity.token!!)
                val authResult = firebaseAuth.signInWithCredential(credential).await()
                firebaseUser = authResult?.user
            }
            is SocialLoginEntity.Email -> {
                // No name means an existing account; otherwise a new one is registered
                val authResult = if (loginEntity.name.isNullOrEmptyOrBlank()) {
                    firebaseAuth.signInWithEmailAndPassword(loginEntity.email, loginEntity.password)
                } else {
                    firebaseAuth.createUserWithEmailAndPassword(loginEntity.email, loginEntity.password)
                }.await()

                firebaseUser = authResult.user
            }

            else -> {
                // Any other login type is treated as a custom-token sign-in.
                val authResult = firebaseAuth.signInWithCustomToken(loginEntity.token!!).await()
                firebaseUser = authResult?.user
            }
        }
        // The user is mapped first, then the token is fetched; a null user throws from the token
        // step.
        return userModelMapper.toEntity(firebaseUser) to getTokenFromFirebaseUser(firebaseUser)
    }

    override suspend fun resetPassword(email: String) {
        // Completes only after Firebase accepts the request, and await rethrows its failure to the
        // caller.
        firebaseAuth.sendPasswordResetEmail(email).await()
    }
}
