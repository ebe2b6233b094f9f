package eu.ixmero.kompass.model

/**
 * Body of DELETE v2/account/user: the password confirming the deletion.
 */
data class DeleteAccountModel(val password: String)
