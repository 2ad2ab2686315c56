/*
 * Opens a data file into the canal view that launched the open action, after first handling any
 * unsaved edits in that view. OpenFileRunnable reaches its OpenFileAction through the owning
 * OpenFileThread and that thread's wait runnable. It reads the action's type code and runs the
 * matching branch: an optional save prompt, a file chooser, a load into the shared
 * CanalContentProvider, then a view update. Every branch that does not return ends in a tree
 * viewer refresh from the provider's root node. The static strings table supplies every dialog
 * title and message and is filled once, when the class loads.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.ShowFileDialog;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;
import com.lorsano.views.AutoDetectView;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MediaMinderView;
import com.lorsano.views.MyZooView;
import com.lorsano.views.SearchCanalView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Runnable whose run method creates SWT dialogs, so it has to execute on the display thread; it
 * holds no state besides the thread it was built for.
 */
final class OpenFileRunnable implements Runnable
{final OpenFileThread thread;
/**
 * Keeps the owning thread. Every later access to the action, shell, tree viewer and content
 * provider goes through thread, then its wait runnable, then OpenFileAction's static accessors,
 * instead of a cached reference.
 */
OpenFileRunnable(final OpenFileThread thread) {
this.thread = thread;}
public void run() {
	// The static enabled flag is read once. When it is true on entry, all five type branches are
	// bypassed and run goes straight to the final tree refresh; when false, each test below acts
	// normally.
	boolean flowFlag = OpenFileAction.enabled;
// The type code picks the branch: 0 big blog zoo, 1 search canal, 6 my zoo, 8 auto detect, 3 media
// minder. Any other code loads nothing and only refreshes the tree.
int type = OpenFileAction.getType(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)));
OpenFileAction action;
// each view type first offers to save unsaved changes, then loads the chosen file
refresh: {
// Breaking out of handled after a branch finishes skips the remaining type tests and lands on the
// shared tree refresh.
handled: {
if (!flowFlag) {
if (type == 0) {
	final BigBlogZooView bv = (BigBlogZooView) OpenFileAction.getViewPart(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)));
	bigBlogZooAsked: {
// The user is asked only when the view has unsaved edits; with none, the file chooser opens at
// once.
if (BigBlogZooView.isModified()) {
	final MessageBox mb = new MessageBox(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
	mb.setMessage(strings[8]);
	// Cancel returns from run without opening anything, No leaves the asked block and goes to the
	// chooser unsaved, and Yes saves first.
	final int answer = mb.open();
	int y = answer;
	int expectedAnswer = SWT.CANCEL;
	bigBlogZooSave: {
	if (!flowFlag) {
if (y == expectedAnswer) {
return;}
y = answer;
if (flowFlag) {
break bigBlogZooSave;}
expectedAnswer = SWT.YES;}
	if (y != expectedAnswer) {
	break bigBlogZooAsked;}
	// The save result is folded into 1 for success and 0 for failure, so the same variable carries
	// it past the block.
	y = Writer.saveCanalGraph(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getCanalGraph(),CanalContentProvider.getStoredGraphPath()) ? 1 : 0;}
	final int saved = y;
	if (flowFlag) {
	return;}
	// A failed save shows the failure pair, title 2 and message 15, and abandons the open, so the
	// unsaved graph is not replaced.
	if (saved == 0) {
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2], strings[15]);
	 return;
	 }
	// After a successful save the view is marked clean before the chooser opens, so cancelling the
	// chooser afterwards leaves the flag cleared.
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[0],strings[3]);
	BigBlogZooView.setModified(false);
	if (flowFlag) {
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2], strings[15]);
	return;}}}
	// The chooser is filtered to ZOOEXTENSIONS; a null result means it was dismissed, and run
	// returns with nothing changed.
	final ShowFileDialog dialog = new ShowFileDialog(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), CONSTANTS.ZOOEXTENSIONS);
	final String selected = dialog.open();
	String path = selected;
	if (!flowFlag) {
if (path == null) {
	return;}
// The load continues only when applyGraphFile returns null; any non-null result shows message pair
// 9/11 and stops.
path = OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).applyGraphFile(selected);}
	if (!flowFlag) {
if (path != null) {
MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[9], strings[11]);
return;}
	// The content provider is set on the viewer again after the new graph is applied, and path is
	// then restored to the chosen file name in place of applyGraphFile's null.
	OpenFileAction.getTreeViewer(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).setContentProvider(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))));
	path = selected;}
	// The chosen path becomes the stored graph path, which is also where a later Yes in this
	// view's save prompt writes.
	CanalContentProvider.setStoredGraphPath(path);
	// Both the instance refresh and the static update run, then the modified flag is cleared
	// because the view now matches the loaded file.
	bv.refreshView();
	BigBlogZooView.updateView();
	BigBlogZooView.setModified(false);
	if (!flowFlag) {
	break handled;}}
	// The type code is read again before each later test, through the same accessor chain.
	type = OpenFileAction.getType(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)));}
	// expected holds the code the next branch compares against and moves to 6, 8 and 3 as tests
	// fall through. For type 6: it is not 0, not 1, expected becomes 6, and the my zoo branch
	// matches.
	int expected = 1;
	if (!flowFlag) {
if (type == expected) {
	searchCanalAsked: {
	// Same Cancel, No and Yes handling as above, but Yes saves to the search path and success
	// shows pair 0/12.
	if (SearchCanalView.isModified()) {
	final MessageBox mb = new MessageBox(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
	mb.setMessage(strings[5]);
	final int answer = mb.open();
	int y = answer;
	int expectedAnswer = SWT.CANCEL;
	searchCanalSave: {
	if (!flowFlag) {
if (y == expectedAnswer) {
return;}
y = answer;
if (flowFlag) {
break searchCanalSave;}
expectedAnswer = SWT.YES;}
	if (y != expectedAnswer) {
	break searchCanalAsked;}
	y = Writer.saveCanalGraph(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getCanalGraph(),CanalContentProvider.getSearchPath()) ? 1 : 0;}
	final int saved = y;
	if (flowFlag) {
	return;}
if (saved == 0) {
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2], strings[15]);
	 return;
	 }

	 // The modified flag is not cleared here; it stays set until a new file is loaded further
	 // down, so cancelling the chooser after this save leaves it set.
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[0],strings[12]);
	if (flowFlag) {
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[2],strings[15]);
	return;}}}
	// The chooser is filtered to SEARCHCANALVIEWEXTENSIONS; loadSearchCanalFile takes the path
	// directly, then the provider is set on the viewer again.
	final ShowFileDialog dialog = new ShowFileDialog(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), CONSTANTS.SEARCHCANALVIEWEXTENSIONS);
	final String path = dialog.open();
	if (!flowFlag) {
if (path == null) {
	return;}
	OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).loadSearchCanalFile(path);
	OpenFileAction.getTreeViewer(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).setContentProvider(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))));}
	// Recording the search path makes it the target of the next save prompt in this view.
	CanalContentProvider.setSearchPath(path);
	((SearchCanalView) OpenFileAction.getViewPart(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)))).refreshView();
	SearchCanalView.setModified(false);
	if (!flowFlag) {
	break handled;}}
	type = OpenFileAction.getType(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)));
	expected = 6;}
	if (!flowFlag) {
if (type == expected) {
	myZooAsked: {
	if (MyZooView.isModified()) {
	final MessageBox mb = new MessageBox(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
	// The prompt joins the bookmarks view name with message 7, and the success message below
	// appends that name to message 14.
	mb.setMessage(CONSTANTS.bookmarksview+strings[7]);
	final int answer = mb.open();
	int y = answer;
	int expectedAnswer = SWT.CANCEL;
	myZooSave: {
	if (!flowFlag) {
if (y == expectedAnswer) {
return;}
y = answer;
if (flowFlag) {
break myZooSave;}
expectedAnswer = SWT.YES;}
	if (y != expectedAnswer) {
	break myZooAsked;}
	// Yes writes the current canal graph to the zoo file path.
	y = Writer.saveCanalGraph(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getCanalGraph(),CanalContentProvider.getZooFile()) ? 1 : 0;}
	final int saved = y;
	if (flowFlag) return;
	if (saved == 0) {
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2],strings[15]);
	 return;}
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[0],strings[14]+CONSTANTS.bookmarksview);
	if (flowFlag) {
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[2],strings[15]);
	return;}}}
	// The chooser is filtered to MYZOOEXTENSIONS; the graph is loaded from the path, the zoo file
	// is recorded, the flag is cleared, and the view finally shows the same path.
	final ShowFileDialog dialog = new ShowFileDialog(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), CONSTANTS.MYZOOEXTENSIONS);
	final String path = dialog.open();
	if (!flowFlag) {
if (path == null) {
	return;}
	OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).loadMyZooGraph(path);
	OpenFileAction.getTreeViewer(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).setContentProvider(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))));}
	CanalContentProvider.setZooFile(path);
	MyZooView.setModified(false);
	((MyZooView) OpenFileAction.getViewPart(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)))).showFile(path);
	if (!flowFlag) {
	break handled;}}
	type = OpenFileAction.getType(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)));
	expected = 8;}
	if (!flowFlag) {
if (type == expected) {
	autoDetectAsked: {
	if (AutoDetectView.isModified()) {
	final MessageBox mb = new MessageBox(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
	// Only this prompt sets a window title, entry 6, as well as a message, entry 10.
	mb.setText(strings[6]);
	mb.setMessage(strings[10]);
	final int answer = mb.open();
	int y = answer;
	int expectedAnswer = SWT.CANCEL;
	autoDetectSave: {
	if (!flowFlag) {
if (y == expectedAnswer) {
return;}
y = answer;
if (flowFlag) {
break autoDetectSave;}
expectedAnswer = SWT.YES;}
	if (y != expectedAnswer) {
	break autoDetectAsked;}
	// Yes saves to the auto detect file; success shows pair 0/13 and clears this view's flag.
	y = Writer.saveCanalGraph(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getCanalGraph(),CanalContentProvider.getAutodetectFile()) ? 1 : 0;}
	final int saved = y;
	if (flowFlag) return;
	if (saved == 0) {
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2],strings[15]);
	 return;
	 }
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[0],strings[13]);
	 AutoDetectView.setModified(false);
	 if (flowFlag) {
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[2],strings[15]);
	return;}
	 }}
	// This chooser is filtered to SEARCHEXTENSIONS.
	final ShowFileDialog dialog = new ShowFileDialog(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), CONSTANTS.SEARCHEXTENSIONS);

	final String path = dialog.open();
if (!flowFlag) {
	if (path == null) {
	return;}
	// The path is recorded before loadAutodetectGraph, which is called with no argument, so these
	// two calls stay in this order.
	CanalContentProvider.setAutodetectFile(path);
	OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).loadAutodetectGraph();}
	// The content provider is set on the viewer again outside the enabled check, and the view then
	// shows the chosen path.
	OpenFileAction.getTreeViewer(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).setContentProvider(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))));
	((AutoDetectView) OpenFileAction.getViewPart(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread)))).showFile(path);
	if (!flowFlag) {
	break handled;}}
	// Control reaches this point when enabled was true on entry, or when the type was none of 0,
	// 1, 6 or 8; with enabled true it jumps straight to the refresh.
	action = OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread));
	if (flowFlag) {
	break refresh;}
	type = OpenFileAction.getType(action);
	expected = 3;}
// The media minder branch, code 3, is the last candidate; a code matching no branch falls through
// to the refresh.
if (type == expected) {
	mediaMinderAsked: {
	if (MediaMinderView.isModified()) {
	final MessageBox mb = new MessageBox(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
	mb.setMessage(strings[4]);
	final int answer = mb.open();
	int y = answer;
	int expectedAnswer = SWT.CANCEL;
	mediaMinderSave: {
	if (!flowFlag) {
if (y == expectedAnswer) {
return;}
y = answer;
if (flowFlag) {
break mediaMinderSave;}
expectedAnswer = SWT.YES;}
	if (y != expectedAnswer) {
	break mediaMinderAsked;}
	// Yes saves to the media minder path; success shows pair 0/1 and clears the flag.
	y = Writer.saveCanalGraph(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getCanalGraph(),CanalContentProvider.getMediaMinderPath()) ? 1 : 0;}
	final int saved = y;
	if (flowFlag) return;
	if (saved == 0) {
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(),strings[2],strings[15]);
	 return;}
	 MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[0],strings[1]);
	 MediaMinderView.setModified(false);
	 if (flowFlag) {
	MessageDialog.openInformation(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), strings[2],strings[15]);
	return;}
	 }}
	// A null filter is passed to this chooser.
	final ShowFileDialog dialog = new ShowFileDialog(OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getShell(), null);
	final String path = dialog.open();
	if (!flowFlag) {
if (path == null) {
	return;}}
	// As with auto detect, the path is recorded first and loadMediaMinderGraph is then called
	// without one.
	CanalContentProvider.setMediaMinderPath(path);
	OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).loadMediaMinderGraph();
	OpenFileAction.getTreeViewer(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).setContentProvider(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))));}}
	// Both exits, the handled break and the fall-through, fetch the action here so the refresh
	// below has a viewer.
	action = OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread));}
	// Refreshing from the provider's root node shows whichever graph was just loaded, or the
	// current one when nothing changed.
	OpenFileAction.getTreeViewer(action).refresh(OpenFileAction.getCcp(OpenFileWaitRunnable.getOpenFileAction(OpenFileThread.getWaitRunnable(this.thread))).getRootNode());
	// When NewCanalNode.flag is set, enabled is written as the inverse of its value at entry.
	if (NewCanalNode.flag) {
	OpenFileAction.enabled = !flowFlag;}}
	/**
	 * Sixteen entries indexed by the dialogs above. Entry 0 titles every save-success dialog, and
	 * entries 2 and 15 form the pair every failed save shows.
	 */
	private static String[] strings;
	static {
	// Each entry is built the same way. A char array is XORed position by position with a key
	// chosen by index mod 5: 56, 75, 17, 115 and 123 for remainders 0 to 4. For example, index 7
	// gives remainder 2 and key 17. The result is then interned into the table.
	String[]decoded = new String[16];
	char[]string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[0] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[1] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[2] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[3] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[4] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[5] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[6] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[7] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[8] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[9] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[10] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[11] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[12] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[13] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[14] = new String(string).intern();
	string = "".toCharArray();
	for (int i = 0,l = string.length;i<l;i++) {
	string[i] ^= i%5 == 0 ? 56 :
	i%5 == 1 ? 75 :
	i%5 == 2 ? 17 :
	i%5 == 3 ? 115 : 123;}
	decoded[15] = new String(string).intern();
	// The array is published to strings only after all sixteen entries are filled; this happens
	// during class initialization, before any call to run.
	strings = decoded;}
	}
