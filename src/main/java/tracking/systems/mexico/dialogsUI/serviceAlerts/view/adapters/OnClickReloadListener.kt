/*
 * Callback that ServiceAlertFragment runs when its positive button is pressed.
 */
package tracking.systems.mexico.dialogsUI.serviceAlerts.view.adapters

interface OnClickReloadListener {
    fun onClickReload()
}
