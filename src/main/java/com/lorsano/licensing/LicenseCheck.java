package com.lorsano.licensing;

import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The licence check at the start: a licence file is valid only when its
 * signature verifies against the public key and its type is one of the
 * licence types. While no valid licence is kept, the start shows the register
 * dialog, and the expired dialog once the trial has run out.
 */
public class LicenseCheck {

	static Logger log = Logger.getLogger(LicenseCheck.class.getName());

	// preference keys of the validated licence file and of the first start
	private static final String LICENSEFILE = "licenseFile";

	private static final String FIRSTSTART = "firstStart";

	/**
	 * Shows the register or the expired dialog unless the kept licence file
	 * validates; returns when the user goes on to the workbench.
	 */
	public static void atStart(Display display) {
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		if (isValid(store.getString(LICENSEFILE)))
			return;
		Shell shell = new Shell(display);
		try {
			if (isTrialOver(store, System.currentTimeMillis()))
				new ExpiredDialog(shell, SWT.NONE).showDialog();
			else
				new RegisterDialog(shell, SWT.NONE, true).showDialog();
		} finally {
			if (!shell.isDisposed())
				shell.dispose();
		}
	}

	/**
	 * Validates a licence file and keeps it for the next start when it is
	 * valid.
	 */
	public static boolean validate(String fileName) {
		if (!isValid(fileName))
			return false;
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		store.setValue(LICENSEFILE, fileName);
		save(store);
		return true;
	}

	/**
	 * A licence file holds its type on the first line, the licensed data on
	 * the lines after it, and on the last line the signature of all the lines
	 * before it.
	 */
	static boolean isValid(String fileName) {
		if (fileName == null || fileName.length() == 0 || !new File(fileName).isFile())
			return false;
		try {
			List lines = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.UTF_8);
			if (lines.size() < 2)
				return false;
			String type = (String) lines.get(0);
			if (!Arrays.asList(CONSTANTS.LICENSES).contains(type))
				return false;
			String signed = String.join("\n", lines.subList(0, lines.size() - 1));
			byte[] signature = Base64.getDecoder().decode(((String) lines.get(lines.size() - 1)).trim());
			PublicKey key = KeyFactory.getInstance("DSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(CONSTANTS.PUBLICKEY)));
			Signature verifier = Signature.getInstance("SHA1withDSA");
			verifier.initVerify(key);
			verifier.update(signed.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(signature);
		} catch (IOException e) {
			log.error(e);
		} catch (GeneralSecurityException e) {
			log.error(e);
		} catch (IllegalArgumentException e) {
			log.error(e);
		}
		return false;
	}

	/**
	 * Whether the trial has run out: the first start is kept in the
	 * preferences; a kept value that is no date, or a date still to come,
	 * counts as run out.
	 */
	static boolean isTrialOver(IPreferenceStore store, long now) {
		if (!store.contains(FIRSTSTART)) {
			store.setValue(FIRSTSTART, String.valueOf(now));
			save(store);
			return false;
		}
		long first;
		try {
			first = Long.parseLong(store.getString(FIRSTSTART));
		} catch (NumberFormatException e) {
			return true;
		}
		return now < first || now - first >= CONSTANTS.TRIALLICENSELENGTH * CONSTANTS.DAY_IN_MILIS;
	}

	/**
	 * Writes the store to the disk at once, so that a start that is killed
	 * keeps what was set.
	 */
	private static void save(IPreferenceStore store) {
		if (!(store instanceof IPersistentPreferenceStore))
			return;
		try {
			((IPersistentPreferenceStore) store).save();
		} catch (IOException e) {
			log.error(e);
		}
	}
}
