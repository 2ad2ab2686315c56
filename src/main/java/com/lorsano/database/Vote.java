/*
 * Immutable value holding ukey, fkey and newPath, with a toString that joins them between three
 * label strings. The labels are rebuilt once in the static block and read only by toString.
 */
package com.lorsano.database;

public class Vote
{
    public final int ukey;
    public final int fkey;
    public final String newPath;
    /**
     * Label texts, used in reverse index order: labels[2] opens the string, labels[1] comes before
     * fkey, and labels[0] comes before newPath.
     */
    private static String labels[];

    /**
     * Each label is made by copying its literal's characters, XORing character i with a value
     * chosen by i % 5, then interning the result. A label changed here must be stored already
     * XORed with this same five-value pattern.
     */
    static
    {
        String[] arrstring = new String[3];
        char[] chars = "".toCharArray();
        @SuppressWarnings("hiding")
        int length;
        char[] array = chars;
        length = chars.length;
        char[] chars2 = array;
        for (int i = 0; length > i; i++)
        {
            int n;
            switch (i % 5)
            {
                case 1:
                    n = 3;
                    break;
                case 3:
                    n = 10;
                    break;
                case 2:
                    n = 65;
                    break;
                case 4:
                    n = 112;
                    break;
                case 0:
                    n = 95;
                    break;
                default:
                    n = 112;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        arrstring[0] = new String(chars2).intern();
        chars = "".toCharArray();
        array = chars;
        length = chars.length;
        chars2 = array;
        for (int i = 0; length > i; i++)
        {
            int n;
            switch (i % 5)
            {
                case 1:
                    n = 3;
                    break;
                case 3:
                    n = 10;
                    break;
                case 2:
                    n = 65;
                    break;
                case 4:
                    n = 112;
                    break;
                case 0:
                    n = 95;
                    break;
                default:
                    n = 112;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        arrstring[1] = new String(chars2).intern();
        chars = "".toCharArray();
        array = chars;
        length = chars.length;
        chars2 = array;
        for (int i = 0; length > i; i++)
        {
            int n;
            switch (i % 5)
            {
                case 1:
                    n = 3;
                    break;
                case 3:
                    n = 10;
                    break;
                case 2:
                    n = 65;
                    break;
                case 4:
                    n = 112;
                    break;
                case 0:
                    n = 95;
                    break;
                default:
                    n = 112;
                    break;
            }
            chars2[i] = (char) (n ^ array[i]);
        }
        ;
        arrstring[2] = new String(chars2).intern();
        labels = arrstring;
    }

    /**
     * The fields are final and set only here, so a Vote cannot change after it is built. newPath
     * is stored as given, including null.
     */
    public Vote(int ukey, int fkey, String newPath)
    {
        this.ukey = ukey;
        this.fkey = fkey;
        this.newPath = newPath;
    }

    @Override
    public String toString()
    {
        // Example: Vote(3, 8, p) yields labels[2] + "3" + labels[1] + "8" + labels[0] + p. A null
        // newPath appends the text null.
        StringBuffer sb = new StringBuffer(labels[2]);
        sb.append(this.ukey);
        sb.append(labels[1]);
        sb.append(this.fkey);
        sb.append(labels[0]);
        sb.append(this.newPath);
        return sb.toString();
    }
}
