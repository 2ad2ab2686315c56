/*
 * Builds a plain-text message from the checked elements of a checkbox tree and sends it through
 * MailMan to the recipient stored in texts[3]. A type 10 node adds its own key and the keys of its
 * type 50 and type 60 children. A type 80 or 90 node walks two levels up the canal graph of the
 * content provider: the parent's key gives the URL line and the grandparent's type 50 children
 * give the description. Each line starts with a fixed prefix from texts, which the static
 * initializer fills when the class loads.
 */
package com.lorsano.actions;

import com.lorsano.email.MailMan;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * creates an e-mail message about the checked hits
 * 
 */
public class EmailSelectionAction extends Action implements Listener {

    private Control composite;

    private CheckboxTreeViewer treeViewer;

    private CanalContentProvider ccp;

    private static String[] texts;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        texts = decoded;
    }

    /**
     * XOR-decodes a stored text with a repeating five value key
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so position 6 uses
        // key 123 (6 % 5 = 1); applying the same keys twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public EmailSelectionAction(CheckboxTreeViewer theTreeViewer, Control comp,
            CanalContentProvider theCcp) {
        treeViewer = theTreeViewer;
        composite = comp;
        ccp = theCcp;
    }

    public void run() {

        Object[] elements = treeViewer.getCheckedElements();

        String descriptionPart = ""; //$NON-NLS-1$
        String feedHit = ""; //$NON-NLS-1$
        String container5Part = ""; //$NON-NLS-1$
        String urlPart = ""; //$NON-NLS-1$
        String titlePart = ""; //$NON-NLS-1$

        String recipient = texts[3];

        // Hits are appended in the order returned by getCheckedElements.
        StringBuffer newHits = new StringBuffer();

        // loop through checked elements of tree
        for (int i = 0; i < elements.length; i++) {
            NewCanalNode node;
            node = (NewCanalNode) elements[i];
            // Only types 10, 80 and 90 add text to the message; a checked node of any other type
            // is skipped.
            switch (node.getType()) {
                case 10:
                    titlePart = new StringBuilder(texts[4]).append(node.getKey()).append("\n").toString(); //$NON-NLS-1$
                    NewCanalNode[] children = ccp.getCanalGraph().getChildren(node);
                    if (children != null) {
                        // loop through children of the node
                        for (int j = 0; j < children.length; j++) {
                            NewCanalNode canalNode = children[j];
                            // When several children share a type, the last one in child order sets
                            // the part.
                            if (canalNode.getType() == 50) {
                                descriptionPart = new StringBuilder(texts[1]).append(canalNode.getKey()).append("\n").toString(); //$NON-NLS-1$
                            } else if (canalNode.getType() == 60) {
                                urlPart = new StringBuilder(texts[6]).append(canalNode.getKey()).append("\n").toString(); //$NON-NLS-1$
                            }
                        }
                    }
                    // A type 10 hit is written as URL line, title line, description line, then
                    // container5Part.
                    feedHit = new StringBuilder(urlPart).append(titlePart).append(descriptionPart).append(container5Part).toString();
                    newHits.append(feedHit);
                    break;
                case 80:
                case 90:
                    // The parent of a type 80 or 90 node is used as its URL node, and that node's
                    // parent as the feed whose children hold the description.
                    NewCanalNode urlNode = this.ccp.getCanalGraph().getParent(node);
                    NewCanalNode feedNode = this.ccp.getCanalGraph().getParent(urlNode);
                    NewCanalNode[] feedChildren = ccp.getCanalGraph().getChildren(feedNode);

                    if (feedChildren != null) {
                        // loop through children of the grandparent
                        for (int j = 0; j < feedChildren.length; j++) {
                            NewCanalNode canalNode = feedChildren[j];
                            if (canalNode.getType() == 50) {
                                descriptionPart = new StringBuilder(texts[1]).append(canalNode.getKey()).append("\n").toString(); //$NON-NLS-1$
                            }
                        }    
                    }
                      
                    
                    // The link line uses the node's string form, while the text line uses
                    // node.getData().
                    String link = new StringBuilder(texts[2]).append(node).append("\n").toString(); //$NON-NLS-1$
                    urlPart = new StringBuilder(texts[6]).append(urlNode.getKey()).append("\n").toString(); //$NON-NLS-1$
                    String text = new StringBuilder(texts[5]).append(node.getData()).append("\n").toString(); //$NON-NLS-1$
                    String hit = new StringBuilder(urlPart).append(text).append(link).append(descriptionPart).append(container5Part).toString();
                    newHits.append(hit);
                    break;
            }
        }

        // create an email message
        MailMan mailMan = new MailMan();
        System.out.println(texts[0] + newHits.toString());
        // A single message is sent holding every hit collected above.
        mailMan.send(recipient, newHits.toString());
    }

    @Override
    public void handleEvent(Event event) {
        // Delegating to run() gives the listener path the same behaviour as the action.
        run();
    }
}
