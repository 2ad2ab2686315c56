/*
 * Builds the wizard's options page as a four-column grid and fills it with new-minder defaults or
 * with the settings of the minder being edited. Programmatic selection sends no SWT events, so
 * createControl ends by running the visibility and enablement listeners by hand to match the
 * loaded state. The public getters report the live widget state for whoever builds the minder. The
 * package-private static accessors let the separate listener classes in this package reach the
 * private widgets and store the parsed age.
 */
package com.lorsano.wizards;

import com.lorsano.mediaminder.SerialMediaMinder;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The last page of the media minder wizard: the minder's name (the file it is
 * saved to), where and how its keywords are matched, how often it runs, the age
 * of the articles it ignores and the FTP upload of what it finds. When a saved
 * minder is edited its settings are shown and its name is kept.
 */
public class CreateMediaMinderWizardOptionsPage extends WizardPage {

	public static boolean controlFlag;

	public static boolean skipChecks;

	public static boolean flag;

	/**
	 * The minder being edited, or null for a new one; it decides the defaults in createControl and
	 * whether the page starts incomplete.
	 */
	private final SerialMediaMinder existing;

	/**
	 * The page is complete only while this holds at least one character.
	 */
	private Text nameText;

	/**
	 * Where keywords are looked for: title, description and body text, the last stored on a minder
	 * as isInBody.
	 */
	private Button inTitleButton, inDescButton, inTextButton;

	private Button matchCaseButton, allKeywordsButton, regexButton;

	/** how often the minder runs: once, continuously, hourly, daily, or every so many minutes */
	private Button onceButton, continButton, hourlyButton, dailyButton, otherButton;

	/**
	 * These two labels and the spinner are the first, second and third option widgets, shown only
	 * for a custom number of minutes.
	 */
	private Label everyLabel, minutesLabel;

	private Spinner minutesSpinner;

	/** checked: no article is ignored for its age */
	private Button toggleButton;

	/**
	 * The age filter's widgets; other classes reach them through getMaxLabel, getMaxHintLabel and
	 * getMaxText.
	 */
	private Label maxLabel, maxHintLabel;

	private Text maxText;

	/** the age in days over which articles are ignored */
	private double value;

	/** FTP upload of the articles found; then a transform of the uploaded feed by an XSLT file */
	private Button optionsButton, fileButton, browseButton;

	/**
	 * Holds the XSLT path; getXsltfilename returns it even while the transform box is unchecked.
	 */
	private Text fileText;

	/**
	 * A new minder has no name yet, so its page starts incomplete; an edited minder's name is
	 * filled in, so its page keeps WizardPage's default of complete.
	 */
	protected CreateMediaMinderWizardOptionsPage(String pageName, SerialMediaMinder existing) {
		super(pageName);
		// Every strings index used here and in createControl must exist in the 23-entry table.
		setTitle(strings[0]);
		setDescription(strings[1]);
		this.existing = existing;
		if (existing == null)
			setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Four columns: each row of three check boxes ends in an empty Label that fills the fourth
		// cell and keeps the next row aligned.
		container.setLayout(new GridLayout(4, false));

		new Label(container, SWT.NONE).setText(strings[2]);
		nameText = new Text(container, SWT.BORDER);
		// Spans three columns, so the name label and this field take one whole row.
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Re-evaluated on every edit, so clearing the name disables finishing again.
				setPageComplete(nameText.getText().length() > 0);
			}
		});

		inTitleButton = button(container, SWT.CHECK, strings[3]);
		inDescButton = button(container, SWT.CHECK, strings[4]);
		inTextButton = button(container, SWT.CHECK, strings[5]);
		new Label(container, SWT.NONE);
		matchCaseButton = button(container, SWT.CHECK, strings[6]);
		allKeywordsButton = button(container, SWT.CHECK, strings[7]);
		regexButton = button(container, SWT.CHECK, strings[8]);
		new Label(container, SWT.NONE);

		// Spans all four columns and has its own eight-column grid: five radios, the every label,
		// the spinner and the minutes label, which is eight cells, so everything sits on one row.
		Composite frequency = new Composite(container, SWT.NONE);
		frequency.setLayout(new GridLayout(8, false));
		frequency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		onceButton = button(frequency, SWT.RADIO, strings[9]);
		// Each radio gets its own listener; the continuous, hourly and daily ones hide the every,
		// spinner and minutes trio.
		onceButton.addListener(SWT.Selection, new HideOptionWidgetsListener(this));
		continButton = button(frequency, SWT.RADIO, strings[10]);
		continButton.addListener(SWT.Selection, new HideOptionWidgetsOnContinListener(this));
		hourlyButton = button(frequency, SWT.RADIO, strings[11]);
		hourlyButton.addListener(SWT.Selection, new HideOptionWidgetsOnHourlyListener(this));
		dailyButton = button(frequency, SWT.RADIO, strings[12]);
		dailyButton.addListener(SWT.Selection, new HideOptionWidgetsOnDailyListener(this));
		otherButton = button(frequency, SWT.RADIO, strings[13]);
		otherButton.addListener(SWT.Selection, new ShowOptionWidgetsListener(this));
		everyLabel = new Label(frequency, SWT.NONE);
		everyLabel.setText(strings[14]);
		minutesSpinner = new Spinner(frequency, SWT.BORDER);
		// Starts at 60 minutes with a range of 1 to 99999, no decimal digits, a step of 1 and a
		// page step of 10.
		minutesSpinner.setValues(60, 1, 99999, 0, 1, 10);
		minutesLabel = new Label(frequency, SWT.NONE);
		minutesLabel.setText(strings[15]);

		toggleButton = button(container, SWT.CHECK, strings[16]);
		toggleButton.addListener(SWT.Selection, new ToggleOptionWidgetsListener(this));
		maxLabel = new Label(container, SWT.NONE);
		maxLabel.setText(strings[17]);
		maxText = new Text(container, SWT.BORDER);
		// A width hint of 60 pixels, as the age only needs a few characters.
		maxText.setLayoutData(new GridData(60, SWT.DEFAULT));
		// Each edit of the age goes to a separate validator; getDaysToIgnore reports value, which
		// only setValue changes.
		maxText.addModifyListener(new MediaMinderNumberValidator(this));
		maxHintLabel = new Label(container, SWT.NONE);
		maxHintLabel.setText(strings[18]);

		optionsButton = button(container, SWT.CHECK, strings[19]);
		optionsButton.addListener(SWT.Selection, new EnableWidgetsBySelectionListener(this));
		Button preferencesButton = button(container, SWT.PUSH, strings[20]);
		preferencesButton.addListener(SWT.Selection, new OpenPreferencesListener(this, parent));
		// Two empty labels complete the FTP row after the check box and the preferences button.
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		fileButton = button(container, SWT.CHECK, strings[21]);
		fileButton.addListener(SWT.Selection, new EnableOptionWidgetsListener(this));
		fileText = new Text(container, SWT.BORDER);
		// The check box, this field spanning two columns, and the browse button make up the four
		// cells of the transform row.
		fileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		browseButton = button(container, SWT.PUSH, strings[22]);
		browseButton.addListener(SWT.Selection, new BrowseOutputFileListener(this));

		// A new minder searches titles and descriptions, runs once, and ignores no article for its
		// age.
		if (existing == null) {
			inTitleButton.setSelection(true);
			inDescButton.setSelection(true);
			onceButton.setSelection(true);
			toggleButton.setSelection(true);
		} else {
			nameText.setText(existing.getName());
			// The name is also the minder's file, so an edited minder cannot be renamed from here.
			nameText.setEditable(false);
			inTitleButton.setSelection(existing.isInTitle());
			inDescButton.setSelection(existing.isInDesc());
			inTextButton.setSelection(existing.isInBody());
			matchCaseButton.setSelection(existing.isMatchCase());
			allKeywordsButton.setSelection(existing.isMatchAllKeywords());
			regexButton.setSelection(existing.isRegex());
			onceButton.setSelection(existing.isOneOff());
			continButton.setSelection(existing.isContin());
			hourlyButton.setSelection(existing.isHourly());
			dailyButton.setSelection(existing.isDaily());
			otherButton.setSelection(existing.isOther());
			if (existing.isOther())
				minutesSpinner.setSelection((int) (existing.getSearchFreq() / 60000L));
			// The toggle means no filter, so it is the inverse of isFilter.
			toggleButton.setSelection(!existing.isFilter());
			if (existing.isFilter())
				maxText.setText(String.valueOf(existing.getIgnoreOlderWhen()));
			optionsButton.setSelection(existing.isFtpupload());
			fileButton.setSelection(existing.isTransform());
			// SWT's setText rejects null, so a minder without an XSLT file leaves the field empty.
			if (existing.getXsltfilename() != null)
				fileText.setText(existing.getXsltfilename());
		}
		// setSelection sends no Selection event, so these listeners are called directly with a
		// null event to match the loaded selections; none of them may read the event.
		if (otherButton.getSelection())
			new ShowOptionWidgetsListener(this).handleEvent(null);
		else
			new HideOptionWidgetsListener(this).handleEvent(null);
		new ToggleOptionWidgetsListener(this).handleEvent(null);
		new EnableWidgetsBySelectionListener(this).handleEvent(null);
		// Runs only when FTP upload is selected, after the listener above has set the enablement
		// that follows from it.
		if (optionsButton.getSelection())
			new EnableOptionWidgetsListener(this).handleEvent(null);
		// WizardPage needs this control; without it the page has nothing to show.
		setControl(container);
	}

	private static Button button(Composite parent, int style, String text) {
		Button button = new Button(parent, style);
		button.setText(text);
		return button;
	}

	/** the minder's name, which is also the file its settings are saved to */
	public String getName() {
		return nameText.getText();
	}

	public boolean isInTitle() {
		return inTitleButton.getSelection();
	}

	public boolean isInDesc() {
		return inDescButton.getSelection();
	}

	public boolean isInText() {
		return inTextButton.getSelection();
	}

	public boolean isMatchCase() {
		return matchCaseButton.getSelection();
	}

	public boolean isMatchAllKeywords() {
		return allKeywordsButton.getSelection();
	}

	public boolean isRegex() {
		return regexButton.getSelection();
	}

	public boolean isOneOff() {
		return onceButton.getSelection();
	}

	public boolean isContin() {
		return continButton.getSelection();
	}

	public boolean isHourly() {
		return hourlyButton.getSelection();
	}

	public boolean isDaily() {
		return dailyButton.getSelection();
	}

	public boolean isOther() {
		return otherButton.getSelection();
	}

	/**
	 * Milliseconds between two runs: 0 runs once; 1000 runs again straight
	 * away, as the job's listener takes it.
	 */
	public long getFrequency() {
		// The radios are exclusive, so the order of these checks does not matter; "once", or no
		// radio at all, falls through to 0.
		if (isContin())
			return 1000L;
		if (isHourly())
			return 3600000L;
		if (isDaily())
			return 86400000L;
		if (isOther())
			return minutesSpinner.getSelection() * 60000L;
		return 0L;
	}

	/** whether articles over an age are ignored */
	public boolean isFilter() {
		return !toggleButton.getSelection();
	}

	/** the age in days over which articles are ignored, 0 for none */
	public double getDaysToIgnore() {
		// With the toggle checked this returns 0 whatever was last stored, so a stale age never
		// leaks through.
		return isFilter() ? value : 0;
	}

	public boolean isFtpupload() {
		return optionsButton.getSelection();
	}

	public boolean isTransform() {
		return fileButton.getSelection();
	}

	public String getXsltfilename() {
		return fileText.getText();
	}

	/**
	 * Lets the age validator and other classes in this package store the parsed age in the private
	 * field.
	 */
	static void setValue(CreateMediaMinderWizardOptionsPage page, double value) {
		page.value = value;
	}

	static Text getFileText(CreateMediaMinderWizardOptionsPage page) {
		return page.fileText;
	}

	static Button getBrowseButton(CreateMediaMinderWizardOptionsPage page) {
		return page.browseButton;
	}

	static Button getFileButton(CreateMediaMinderWizardOptionsPage page) {
		return page.fileButton;
	}

	static Button getOptionsButton(CreateMediaMinderWizardOptionsPage page) {
		return page.optionsButton;
	}

	/**
	 * The first, second and third option widgets are the every label, the spinner and the minutes
	 * label, in that order.
	 */
	static Control getFirstOptionWidget(CreateMediaMinderWizardOptionsPage page) {
		return page.everyLabel;
	}

	static Control getSecondOptionWidget(CreateMediaMinderWizardOptionsPage page) {
		return page.minutesSpinner;
	}

	static Control getThirdOptionWidget(CreateMediaMinderWizardOptionsPage page) {
		return page.minutesLabel;
	}

	static Button getToggleButton(CreateMediaMinderWizardOptionsPage page) {
		return page.toggleButton;
	}

	static Text getMaxText(CreateMediaMinderWizardOptionsPage page) {
		return page.maxText;
	}

	static Label getMaxLabel(CreateMediaMinderWizardOptionsPage page) {
		return page.maxLabel;
	}

	static Label getMaxHintLabel(CreateMediaMinderWizardOptionsPage page) {
		return page.maxHintLabel;
	}

	/** Centralized place for storing strings. */
	private static String[] strings;

	static {
		// Sized to the highest index in use, 22, so adding a label to the page means growing this
		// table.
		String[] t = new String[23];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
