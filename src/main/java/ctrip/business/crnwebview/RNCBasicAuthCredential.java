/*
 * Holds a username and password as package-private fields, stored as given with no checks.
 */
package ctrip.business.crnwebview;

class RNCBasicAuthCredential {
    String username;
    String password;

    //用于添加Basic Auth认证功能
    public RNCBasicAuthCredential(String user, String pass) {
        username = user;
        password = pass;
    }
}
