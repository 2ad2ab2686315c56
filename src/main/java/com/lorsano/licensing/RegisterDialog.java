/*
 * Builds and runs a modal registration dialog over a parent shell, with one button to validate a
 * license through a wizard and one to continue without a license. The static initializer fills the
 * texts array once, through decode, and showDialog reads it for every caption and the font name.
 * showDialog creates the shell, places widgets with FormLayout attachments and then blocks in an
 * event loop until the shell is disposed. The listener classes reach back into the dialog through
 * the static accessors at the end to read its shell, parent and startup flag.
 */
package com.lorsano.licensing;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.resourcemanager.SWTResourceManager;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegisterDialog extends Dialog {

	static Logger log = Logger
	.getLogger(RegisterDialog.class.getName());

	private Shell dialogShell;
	private Label paidlabel;
	private Label notPaidInfo;
	private Button continueWithOutLicense;
	private Button validateLicense;
	private Text text1;
	private Text text3;
	/**
	 * Set once by the constructor; listeners read it to decide whether closing this dialog also
	 * closes the parent shell.
	 */
	private boolean startup;
	private final Shell parent;

	// Encoded UI strings, decoded once when the class is loaded
	private static String[] texts;

	static {
		// showDialog reads all seven entries: index 0 as a font name, and index 4 as both the
		// shell title and the validate button caption.
		String[] values = new String[7];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		values[5] = decode("");
		values[6] = decode("");
		texts = values;
	}

	/**
	 * XORs every character with a repeating five-value key and interns the
	 * result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so indexes 0, 5 and 10 all use the case 0
			// key.
			switch (i % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 116;
				break;
			}
			// XOR with the same key undoes itself, so running decode on its own output gives back
			// the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RegisterDialog(Shell parent, int style, boolean startup) {
		super(parent, style);
		this.startup=startup;
		this.parent = parent;
		// The parent's icon is set here, at construction, before any dialog shell exists.
		parent.setImage(CONSTANTS.bbzIcon);
	}

	public void showDialog() {
		try {
			// APPLICATION_MODAL blocks input to the application's other shells while this one is
			// open.
			this.dialogShell = new Shell(parent, SWT.DIALOG_TRIM
					| SWT.APPLICATION_MODAL);
			dialogShell.setText(texts[4]);
			dialogShell.setImage(CONSTANTS.bbzIcon);
			{
				// The grid layout and pack in this block are replaced below by a FormLayout and a
				// fixed 583 by 247 size.
				GridLayout dialogShellLayout = new GridLayout();
				dialogShell.setLayout(dialogShellLayout);

				dialogShell.layout();
				dialogShell.pack();
			}
			{
				dialogShell.setImage(CONSTANTS.bbzIcon);
				FormLayout dialogShellLayout = new FormLayout();
				dialogShell.setLayout(dialogShellLayout);
				dialogShell.setSize(583, 247);
				{
					continueWithOutLicense = new Button(dialogShell, SWT.PUSH
							| SWT.CENTER);
					FormData continueWithOutLicenseFormData = new FormData();
					continueWithOutLicenseFormData.height = 22;
					continueWithOutLicenseFormData.width = 144;
					// FormAttachment(0, 1000, 15) means 0/1000 of the parent plus 15 pixels, an
					// absolute offset that does not scale on resize.
					continueWithOutLicenseFormData.left = new FormAttachment(
							0, 1000, 15);
					continueWithOutLicenseFormData.top = new FormAttachment(0,
							1000, 181);
					continueWithOutLicense
							.setLayoutData(continueWithOutLicenseFormData);
					continueWithOutLicense
							.setText(texts[2]);
					// Selecting this button runs ContinueWithoutLicenseListener, which closes this
					// shell.
					continueWithOutLicense.addListener(SWT.Selection,
							new ContinueWithoutLicenseListener(this));
				}
				{
					text1 = new Text(dialogShell, SWT.MULTI | SWT.WRAP);
					FormData text1FormData = new FormData();
					text1FormData.height = 40;
					text1FormData.width = 560;
					text1FormData.left = new FormAttachment(0, 1000, 14);
					text1FormData.top = new FormAttachment(0, 1000, 140);
					text1.setLayoutData(text1FormData);
					text1.setText(texts[6]);
					// Read-only, so the message cannot be edited by the user.
					text1.setEditable(false);
				}
				{
					notPaidInfo = new Label(dialogShell, SWT.NONE);
					FormData notPaidInfoFormData = new FormData();
					notPaidInfoFormData.height = 21;
					notPaidInfoFormData.width = 477;
					notPaidInfoFormData.left = new FormAttachment(0, 1000, 14);
					notPaidInfoFormData.top = new FormAttachment(0, 1000, 123);
					notPaidInfo.setLayoutData(notPaidInfoFormData);
					notPaidInfo
							.setText(texts[5]);
					notPaidInfo.setFont(SWTResourceManager.createFont(texts[0],
							8, SWT.BOLD, false, false));
				}
				{
					paidlabel = new Label(dialogShell, SWT.NONE);
					FormData paidlabelFormData = new FormData();
					paidlabelFormData.height = 20;
					paidlabelFormData.width = 331;
					// Unlike the other widgets, this label uses fractions, so its edges scale:
					// with a 500-pixel-wide client area they fall at 13 and 297 pixels.
					paidlabelFormData.left = new FormAttachment(26, 1000, 0);
					paidlabelFormData.right = new FormAttachment(594, 1000, 0);
					paidlabelFormData.top = new FormAttachment(49, 1000, 0);
					paidlabelFormData.bottom = new FormAttachment(136, 1000, 0);
					paidlabel.setLayoutData(paidlabelFormData);
					paidlabel.setText(texts[1]);
					paidlabel.setFont(SWTResourceManager.createFont(
							texts[0], 8, SWT.BOLD, false, false));
				}
				{
					text3 = new Text(dialogShell, SWT.MULTI | SWT.WRAP);
					FormData text3FormData = new FormData();
					text3FormData.height = 39;
					text3FormData.width = 553;
					text3FormData.left = new FormAttachment(0, 1000, 14);
					text3FormData.top = new FormAttachment(0, 1000, 29);
					text3.setLayoutData(text3FormData);
					text3.setText(texts[3]);
					text3.setEditable(false);
				}
				{
					validateLicense = new Button(dialogShell, SWT.PUSH
							| SWT.CENTER);
					FormData validateLicenseFormData = new FormData();
					validateLicenseFormData.height = 22;
					validateLicenseFormData.width = 144;
					validateLicenseFormData.left = new FormAttachment(0, 1000,
							15);
					validateLicenseFormData.top = new FormAttachment(0, 1000,
							73);
					validateLicense.setLayoutData(validateLicenseFormData);
					validateLicense.setText(texts[4]);
					// Selecting this button opens the validation wizard through
					// ValidateLicenseListener.
					validateLicense.addListener(SWT.Selection,
							new ValidateLicenseListener(this));
				}
			}

			dialogShell.layout();
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Blocks the caller until a listener's close() disposes the shell; sleeping when no
			// event is pending keeps the loop from spinning.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			// Any exception while building the widgets or running the loop is printed, and the
			// method then returns normally.
			e.printStackTrace();
		}
	}

	// Accessors used by the listener classes of this package
	static Shell getDialogShell(RegisterDialog dialog) {
		// Null until showDialog has created the shell.
		return dialog.dialogShell;
	}

	static boolean isStartup(RegisterDialog dialog) {
		return dialog.startup;
	}

	static Shell getParentShell(RegisterDialog dialog) {
		return dialog.parent;
	}
}
