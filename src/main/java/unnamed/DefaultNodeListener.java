/*
 * Shows a wait dialog while a node request runs, then closes it and shows the reply's message as
 * info for status 12, or through CommandDispatcher.reportError otherwise.
 */
package unnamed;

// default listener for service 8
final class DefaultNodeListener implements NodeListener {

	public final void onNode(TreeNode treeNode) {
		Alerts.dismiss();
		if (treeNode.status == 12) {
			Alerts.show("_info", treeNode.message, null);
		} else {
			CommandDispatcher.reportError(treeNode);
		}
	}

	public final void onOperationStarted(Class nodeClass) {
		Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
	} 

	public final void onOperationCancelled(Class nodeClass, boolean flag) { 
		Alerts.dismiss();
	}
}
