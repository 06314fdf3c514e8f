package com.selsano.client.ui.auth.login

/**
 * Mutated in place; LiveData observers see changes only after the value is reassigned.
 */
class LoginViewData(
  var email: String = "",
  var password: String = "",
  var emailError: Int? = null,
  var passwordError: Int? = null,
  var attemptAutoLogin: Boolean = false,
  var failedLoginCount: Int = 0,
) {
  // Returns true on every third failed attempt and resets the counter.
  fun loginFailed(): Boolean {
    failedLoginCount++
    if (failedLoginCount == 3) {
      failedLoginCount = 0
      return true
    }
    return false
  }
}
