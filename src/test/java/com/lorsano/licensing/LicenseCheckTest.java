package com.lorsano.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.Answer;
import com.lorsano.wizards.LicenceAnswers;

import framework.MyWindowAdvisor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseCheckTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;

	private Thread watchdog;

	private final List<String> seen = new ArrayList<>();

	@Before
	public void setUp() {
		display = Display.getDefault();
		watchdog = Answer.watchdog(display, 60000);
		MyWindowAdvisor.getPreferenceStore().setToDefault("firstStart");
	}

	@After
	public void tearDown() {
		watchdog.interrupt();
	}

	/** The button of a shell that carries a listener of the given class. */
	static Button button(Shell shell, Class<?> listener) {
		for (Control c : shell.getChildren())
			if (c instanceof Button)
				for (Listener l : c.getListeners(SWT.Selection))
					if (listener.isInstance(l))
						return (Button) c;
		return null;
	}

	static boolean isRegisterDialog(Shell s) {
		return button(s, ContinueWithoutLicenseListener.class) != null;
	}

	static boolean isExpiredDialog(Shell s) {
		return button(s, CloseExpiredListener.class) != null;
	}

	/** The first start shows the register dialog; "continue without licence" goes on. */
	@Test
	public void startShowsRegisterDialogAndContinues() {
		Answer.whenShell(display, LicenseCheckTest::isRegisterDialog, s -> {
			seen.add("register");
			button(s, ContinueWithoutLicenseListener.class).notifyListeners(SWT.Selection, null);
		});
		LicenseCheck.atStart(display);
		assertEquals("[register]", seen.toString());
	}

	/** A licence file made here is refused: the wizard says so and stays open, the register dialog too. */
	@Test
	public void madeLicenceFileIsRefused() throws Exception {
		File licence = folder.newFile("licence.bin");
		Files.write(licence.toPath(), (CONSTANTS.LICTYPE_BREEDER + "\nsomeone\nMC0CFQCz\n").getBytes());
		Answer.clip(display, licence.getPath());
		Answer.whenShell(display, LicenseCheckTest::isRegisterDialog, register -> {
			Answer.whenShell(display, s -> s.getData() instanceof WizardDialog, wizardShell -> {
				WizardDialog wizard = (WizardDialog) wizardShell.getData();
				Answer.later(display, Answer.path());
				LicenceAnswers.browse(wizard);
				seen.add(LicenceAnswers.fileOf(wizard));
				try {
					LicenceAnswers.finish(wizard);
					seen.add(String.valueOf(wizard.getCurrentPage().getErrorMessage() != null));
					seen.add(String.valueOf(!wizardShell.isDisposed()));
					LicenceAnswers.cancel(wizard);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				display.asyncExec(() -> {
					seen.add(String.valueOf(!register.isDisposed()));
					button(register, ContinueWithoutLicenseListener.class).notifyListeners(SWT.Selection, null);
				});
			});
			button(register, ValidateLicenseListener.class).notifyListeners(SWT.Selection, null);
		});
		LicenseCheck.atStart(display);
		assertEquals("[" + licence.getPath() + ", true, true, true]", seen.toString());
	}

	/** Notes whether the three buttons of the expired dialog are enabled, then, once they are, presses Continue. */
	private void answerExpiredDialog() {
		display.asyncExec(() -> {
			for (Shell s : display.getShells())
				if (isExpiredDialog(s))
					seen.add("enabled " + button(s, CloseExpiredListener.class).getEnabled());
		});
		Answer.whenShell(display, s -> isExpiredDialog(s) && button(s, CloseExpiredListener.class).getEnabled(), s -> {
			seen.add("enabled " + (button(s, RegisterDialogOpener.class).getEnabled() && button(s, ProgramLaunchListener.class).getEnabled()));
			button(s, CloseExpiredListener.class).notifyListeners(SWT.Selection, null);
		});
	}

	/** Once the trial length has passed since the first start, the start shows the expired dialog, and Continue goes on. */
	@Test
	public void startAfterTrialShowsExpiredDialog() {
		long first = System.currentTimeMillis() - (CONSTANTS.TRIALLICENSELENGTH + 1) * CONSTANTS.DAY_IN_MILIS;
		MyWindowAdvisor.getPreferenceStore().setValue("firstStart", String.valueOf(first));
		Answer.whenShell(display, s -> isExpiredDialog(s) && button(s, CloseExpiredListener.class).getEnabled(), s -> {
			seen.add("expired");
			button(s, CloseExpiredListener.class).notifyListeners(SWT.Selection, null);
		});
		LicenseCheck.atStart(display);
		assertEquals("[expired]", seen.toString());
	}

	/** ExpiredDialog.main opens the dialog; its buttons wake only after the delay. */
	@Test
	public void expiredDialogMainWakesButtonsAfterDelay() {
		long start = System.currentTimeMillis();
		answerExpiredDialog();
		ExpiredDialog.main(new String[0]);
		assertEquals("[enabled false, enabled true]", seen.toString());
		assertTrue(System.currentTimeMillis() - start >= 9000);
	}

	/** The first start is kept, on the disk at once; a kept date to come, or a value that is no date, counts as run out. */
	@Test
	public void trialRules() throws Exception {
		String file = folder.getRoot() + "/prefs";
		IPreferenceStore store = new PreferenceStore(file);
		long now = System.currentTimeMillis();
		assertFalse(LicenseCheck.isTrialOver(store, now));
		PreferenceStore onDisk = new PreferenceStore(file);
		onDisk.load();
		assertEquals(String.valueOf(now), onDisk.getString("firstStart"));
		assertFalse(LicenseCheck.isTrialOver(store, now + CONSTANTS.DAY_IN_MILIS));
		assertTrue(LicenseCheck.isTrialOver(store, now - 1));
		assertTrue(LicenseCheck.isTrialOver(store, now + CONSTANTS.TRIALLICENSELENGTH * CONSTANTS.DAY_IN_MILIS));
		store.setValue("firstStart", "/some/file");
		assertTrue(LicenseCheck.isTrialOver(store, now));
	}
}
