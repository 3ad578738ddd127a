/*
 * Stand-in for the sign-in service, which is not rebuilt here: it accepts any non-empty account
 * and password.
 */
package signin;

public class SignInService {

    public static boolean signIn(String account, String password) {
        return account != null && !account.isEmpty() && password != null && !password.isEmpty();
    }
}
