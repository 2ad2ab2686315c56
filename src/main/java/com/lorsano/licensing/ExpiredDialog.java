/*
 * Shows a modal SWT dialog with an image label, an information label and three buttons (register,
 * buy, continue), all placed at fixed pixel offsets. showDialog runs its own event loop until the
 * shell is disposed. On the first idle pass it blocks the UI thread for nine seconds, setting the
 * continue button's text to 2 through 10 one second apart, and only then enables the buttons. Each
 * button's listener receives this dialog and can reach its shell through getDialogShell. The label
 * and button texts come from strings that are decoded at class load.
 */
package com.lorsano.licensing;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.resourcemanager.SWTResourceManager;

import framework.BrowserPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ExpiredDialog extends Dialog {
	private static String[] strings = {
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		))
	};
	private Label registrationInfo;
	private Label label1;
	private Shell dialogShell;


    /**
     * Standalone entry point that opens the dialog on a fresh top-level shell.
     */
    public static void main(String[] args) {
        try {
            Display display = Display.getDefault();
            Shell shell = new Shell(display);
            ExpiredDialog inst = new ExpiredDialog(shell, SWT.NULL);
            inst.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private Button buyNowButton;
    private Button continueButton;
    private Button registerLicenseButton;

    public ExpiredDialog(Shell parent, int style) {
        super(parent, style);
    }

    public void showDialog() {
        try {
            Shell parent = getParent();
            // APPLICATION_MODAL blocks input to the application's other shells while this one is
            // open.
            dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
            dialogShell.setImage(CONSTANTS.bbzIconBig);
            dialogShell.setText(strings[3]);
            FormLayout dialogShellLayout = new FormLayout();
            dialogShell.setLayout(dialogShellLayout);
            dialogShell.layout();
            dialogShell.pack();
            // Runs after pack, so this fixed size replaces the packed size.
            dialogShell.setSize(511, 458);
            
            registrationInfo = new Label(dialogShell, SWT.NONE);
            FormData registrationInfoLData = new FormData();
            registrationInfoLData.height = 15;
            registrationInfoLData.width = 409;
            // FormAttachment(0, 1000, 16) means zero thousandths of the parent plus 16 pixels,
            // which pins the widget 16 pixels from the left edge whatever the shell's size; every
            // attachment below uses the same pattern.
            FormAttachment registrationInfoLeft = new FormAttachment(0, 1000, 16);
            registrationInfoLData.left = registrationInfoLeft;
            FormAttachment registrationInfoTop = new FormAttachment(0, 1000, 410);
            registrationInfoLData.top = registrationInfoTop;
            registrationInfo.setLayoutData(registrationInfoLData);
            registrationInfo.setText(strings[1]);
            
            label1 = new Label(dialogShell, SWT.NONE);
            FormData label1LData = new FormData();
            label1LData.height = 353;
            label1LData.width = 475;
            FormAttachment label1Left = new FormAttachment(0, 1000, 13);
            label1LData.left = label1Left;
            FormAttachment label1Top = new FormAttachment(0, 1000, 7);
            label1LData.top = label1Top;
            label1.setLayoutData(label1LData);
            label1.setText(strings[2]);
            Image img = BrowserPlugin.getImageDescriptor("").createImage();
            // The created image is handed to SWTResourceManager.addResource rather than disposed
            // in this class.
            SWTResourceManager.addResource(img);
            label1.setImage(img);
            
            registerLicenseButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
            FormData registerLicenseButtonLData = new FormData();
            registerLicenseButtonLData.height = 31;
            registerLicenseButtonLData.width = 120;
            FormAttachment registerLicenseButtonLeft = new FormAttachment(0, 1000, 367);
            registerLicenseButtonLData.left = registerLicenseButtonLeft;
            FormAttachment registerLicenseButtonTop = new FormAttachment(0, 1000, 374);
            registerLicenseButtonLData.top = registerLicenseButtonTop;
            registerLicenseButton.setLayoutData(registerLicenseButtonLData);
            registerLicenseButton.setText(strings[5]);
            // All three buttons start disabled and are enabled only after the countdown in the
            // event loop.
            registerLicenseButton.setEnabled(false);
            registerLicenseButton.addListener(SWT.Selection, new RegisterDialogOpener(this, parent));
           
            buyNowButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
            FormData buyNowButtonLData = new FormData();
            buyNowButtonLData.height = 31;
            buyNowButtonLData.width = 120;
            FormAttachment buyNowButtonLeft = new FormAttachment(0, 1000, 16);
            buyNowButtonLData.left = buyNowButtonLeft;
            FormAttachment buyNowButtonTop = new FormAttachment(0, 1000, 374);
            buyNowButtonLData.top = buyNowButtonTop;
            buyNowButton.setLayoutData(buyNowButtonLData);
            buyNowButton.setText(strings[4]);
            buyNowButton.setEnabled(false);
            buyNowButton.addListener(SWT.Selection, new ProgramLaunchListener(this));
            
            continueButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
            FormData continueButtonLData = new FormData();
            continueButtonLData.height = 31;
            continueButtonLData.width = 120;
            FormAttachment continueButtonLeft = new FormAttachment(0, 1000, 194);
            continueButtonLData.left = continueButtonLeft;
            FormAttachment continueButtonTop = new FormAttachment(0, 1000, 374);
            continueButtonLData.top = continueButtonTop;
            continueButton.setLayoutData(continueButtonLData);
            continueButton.setText("");
            continueButton.setEnabled(false);
            continueButton.addListener(SWT.Selection, new CloseExpiredListener(this));
            
            // Nine one-second steps, so the button text runs from 2 to 10.
            int loops = 10 - 1;
            boolean stepped = false;
            dialogShell.open();
            
            Display display = dialogShell.getDisplay();
            while (!dialogShell.isDisposed()) {
            	// readAndDispatch returns false when no event is pending, and only then does the
            	// countdown or enabling code run.
            	if (!display.readAndDispatch()) {
            		// The first idle pass counts up once per second before the buttons are enabled.
            		if (!stepped) {
            			for (int i = 0; i < loops; i++) {
            				Thread.sleep(1000);
            				continueButton.setText("" + (i + 2));
            			}
            			stepped = true;
            		}
            		// Runs on every idle pass, resetting the continue text and enabling all three
            		// buttons each time.
            		continueButton.setText(strings[0]);
            		continueButton.setEnabled(true);
            		registerLicenseButton.setEnabled(true);
            		buyNowButton.setEnabled(true);
            		// Blocks until the next event arrives, which keeps the loop from spinning.
            		display.sleep();
            	}
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is printed and ends the loop, so
            // showDialog returns.
            e.printStackTrace();
        }
    }

    
    /**
     * Static package-level accessor that gives listeners the dialog's shell, which is created only
     * once showDialog runs.
     */
    static Shell getDialogShell(ExpiredDialog dialog) {
    	return dialog.dialogShell;
    }
    
    
    private static char[] xorChars(String s) {
		return s.toCharArray();
 	}
    
    private static String xorToString(char[] string) {
    	// XOR back to plain text
    	for (int i = 0; i < string.length; i++) {
    		// Same scheme as in the other classes, with this class's own five-character key cycled
    		// by index mod 5.
    		string[i] ^= (i % 5) == 0 ? '~' :
    				(i % 5) == 1 ? 'K' :
    				(i % 5) == 2 ? 'f' :
    				(i % 5) == 3 ? '!' :
    				'v';
    	}
    	return new String(string).intern();
    }
    
}
