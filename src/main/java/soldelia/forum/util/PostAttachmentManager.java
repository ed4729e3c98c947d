/*
 * Handles the string forms used for post attachments: a stored entry is a file name, optionally
 * followed by "|" and a description, split at the first "|". Image names are recognised by
 * extension (jpg, jpeg, gif, png, in any case). Attachment file names are built from a "paid" +
 * AID + "_" prefix, and the AID can be read back from such a name. Every method is static and
 * works only on its arguments.
 */
package soldelia.forum.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import unnamed.CommonHelpers;
import unnamed.LogStringHelpers;

public class PostAttachmentManager
{
    static public boolean allowpostattach = true;
    static public final String descDelimiter = "|";

    static public ArrayList<String> _photoPaths = new ArrayList<String>();
    static public int _numPhotoAdded = 0;

    public static boolean checkImageFileType(String filename)
    {
        String ext = getFileExtension(filename);
        // A null name, or one with no dot, gives an empty extension and is rejected here.
        if ( TUtil.isNotNullAndisNotEmpty(ext) )
        {
            if ( ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") ||
                 ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") )
            {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getDescPart (String localstr)
    {
        int l = localstr.indexOf(descDelimiter);
        // The test is l > 0, so a "|" at index 0 counts as no delimiter. For example,
        // "a.jpg|sunset" gives "sunset", while "|sunset" gives "".
        if (l > 0)
        {
            return localstr.substring(l+1, localstr.length());
        } else {
            return "";
        }
    }

    public static String getFileExtension (String fullname)
    {
        if ( fullname == null )
        {
            return "";
        }

        // lastIndexOf takes only the last part, so "x.tar.gz" gives "gz" and "a." gives "".
        int l = fullname.lastIndexOf(".");
        if (l >= 0)
        {
            return fullname.substring(l+1);
        } else {
            return "";
        }
    }

    public static String getFileNamePart (String localstr)
    {
        int l = localstr.indexOf(descDelimiter);
        if (l > 0)
        {
            return localstr.substring(0, l);
        } else {
            return localstr;
        }
    }

    public static String getFileNamefromURL (String url)
    {
        // StringTokenizer skips empty tokens, so a trailing slash is ignored: "a/b/" gives "b",
        // and an empty url gives "".
        StringTokenizer st = new StringTokenizer(url, "/");
        String filename = "";
        while (st.hasMoreElements())
        {
            String s = st.nextToken();
            filename = s;
        }

        return filename;
    }

    public static String replaceDescPart (String Orgstr, String newdesc)
    {
        String origdesc = getDescPart(Orgstr);
        // The file name part is always kept and the old description, if any, is swapped. For
        // example, "a.jpg|old" with "new" gives "a.jpg" + "|" + "new", and "a.jpg" gives the same.
        if (origdesc.length() > 0)
        {
            TUtil.printMessage("replaceDescPart(): after getDescPart(), Orgstr=" + Orgstr);
            String prefix = Orgstr.substring(0, Orgstr.indexOf(descDelimiter));
            return CommonHelpers.concat3(prefix, descDelimiter, newdesc);
        } else {
            return CommonHelpers.concat3(getFileNamePart(Orgstr), descDelimiter, newdesc);
        }
    }

    public static String retrieveAidFromPostAttachmentImageFilename (String filename)
    {
        int len = TUtil.Null2Str (filename).length();
        String resultAID = "";

        if (len < 1)
        {
            return "";
        }

        // For example, "paid12_photo.jpg" has the prefix "paid12", and removing "paid" leaves
        // "12". Names without the "paid" start give "".
        if (filename.startsWith("paid"))
        {
            String attachmentPrefix = filename.substring(0, filename.indexOf("_"));
            TUtil.printMessage("retrieveAidFromPostAttachmentImageFilename(): attachment prefix=" + attachmentPrefix);
            resultAID = attachmentPrefix.replace("paid", "");
        }

        return resultAID;
    }

    public static String retrievePostAttachmentImageFilename (String AID, String filename)
    {
        int len = TUtil.Null2Str (AID).length();
        int len2 = TUtil.Null2Str (filename).length();

        if ((len < 1) || (len2 < 1))
        {
            return "";
        }
        int fo = filename.lastIndexOf(".");
        boolean checkPicType = checkImageFileType(filename);

        // fo > 0 needs a dot after the first character. For AID "7", "cat.gif" keeps its own name
        // after the "paid", "7", "_" parts, while "doc.txt" or a name without an extension gets
        // ".png" added at the end.
        if (checkPicType && (fo > 0))
        {
            return  LogStringHelpers.concatFourStringsPlain("paid", AID, "_", filename);
        } else {
            return LogStringHelpers.concatFiveStrings("paid", AID, "_", filename, ".png");
        }
    }
}
