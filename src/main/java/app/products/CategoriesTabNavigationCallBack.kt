/*
 * One query a products page calls to learn whether the user is logged in.
 */
package app.products

/**
 * The products tab as its pages and their adapter see it: it knows whether the user is logged in,
 * which decides the page shown.
 */
interface CategoriesTabNavigationCallBack {
    fun isLoggedIn(): Boolean
}
