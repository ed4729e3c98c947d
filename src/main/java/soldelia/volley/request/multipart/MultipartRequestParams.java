package soldelia.volley.request.multipart;

import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

/**
 * Collects text and stream parts for a multipart body. Each map is keyed by a rank from 1 upward,
 * taken as size() + 1 when the entry is added.
 */
public class MultipartRequestParams
{
    protected ConcurrentHashMap<Integer, Pair<String, String>> urlParams;// <rank, <key, value>>
    protected ConcurrentHashMap<Integer, Pair<String, FileWrapper>> fileParams;// <rank, <key, file>>

    public MultipartRequestParams()
    {
        init();
    }

    public MultipartRequestParams(String key, String value)
    {
        init();
        put(key, value);
    }

    private void init()
    {
        urlParams = new ConcurrentHashMap<Integer, Pair<String, String>>();
        fileParams = new ConcurrentHashMap<Integer, Pair<String, FileWrapper>>();
    }

    /**
     * Returns an HttpEntity containing all request parameters, or null if no file was added.
     */
    public HttpEntity getEntity()
    {
        // Stays null when no file was added, even if text params exist.
        HttpEntity entity = null;

        if (!fileParams.isEmpty())
        {
            // the rank of part
            int part = 0;
            MultipartEntity multipartEntity = new MultipartEntity();
            // Add string params
            for (ConcurrentHashMap.Entry<Integer, Pair<String, String>> entry : urlParams.entrySet())
                multipartEntity.addPart(entry.getValue().first, entry.getValue().second);

            // Go over all file params and add them to entity
            int filesCnt = fileParams.entrySet().size() - 1;
            for (ConcurrentHashMap.Entry<Integer, Pair<String, FileWrapper>> entry : fileParams.entrySet())
            {
                Pair<String, FileWrapper> file = entry.getValue();
                if (file.second.inputStream != null)
                {
                    boolean isLast = part == filesCnt;
                    if (file.second.contentType != null)
                        multipartEntity.addPart(file.first, file.second.getFileName(), file.second.inputStream, file.second.contentType, isLast);
                    else
                        multipartEntity.addPart(file.first, file.second.getFileName(), file.second.inputStream, isLast);
                }
                // Every entry is counted, including one that is skipped, so part keeps lining up
                // with filesCnt.
                part++;
            }
            entity = multipartEntity;
        }

        return entity;
    }

    /**
     * Adds a String and its value to the request
     * @param key the key name for the new param.
     * @param value the value string for the new param.
     */
    public void put(String key, String value)
    {
        // A null key or value is dropped silently. A repeated key adds another part rather than
        // replacing the earlier one.
        if (key != null && value != null)
            urlParams.put(urlParams.size() + 1, new Pair<String, String>(key, value));
    }

    /**
     * Adds texts to the request
     * @param text a java.util.map contains key-values.
     */
    public void putTextAll(Map<String, String> text)
    {
        // A null map adds nothing, and entries with a null key or value are skipped.
        if (text != null)
            for (Map.Entry<String, String> entry : text.entrySet())
                if (entry.getKey() != null && entry.getValue() != null)
                    urlParams.put(urlParams.size() + 1, new Pair<String, String>(entry.getKey(), entry.getValue()));
    }

    /**
     * Adds an File and its value to the request
     * @param key The key name for the new param.
     * @param file The file object. Mandatory. It will be sent.
     */
    public void put(String key, File file) throws FileNotFoundException
    {
        // The stream is opened here and handed to the stored part. A missing file throws
        // FileNotFoundException to the caller and adds no part.
        put(key, new FileInputStream(file), file.getName());
    }

    /**
     * Adds an File and its value to the request
     * @param key The key name for the new param.
     * @param file The file object. Mandatory. It will be sent.
     * @param contentType Optional parameter, if you are certain about content type of file set this parameter.
     */
    public void put(String key, File file, String contentType) throws FileNotFoundException
    {
        // Fails the same way as put(key, file): a missing file throws and adds no part.
        put(key, new FileInputStream(file), file.getName(), contentType);
    }

    /**
     * Adds an InputStream to the request.
     *
     * @param key The key name for the new param.
     * @param inputStream The input stream to store as file.
     * @param name The optional filename for InputStream which will be posted.
     */
    public void put(String key, InputStream inputStream, String name)
    {
        put(key, inputStream, name, null);
    }

    /**
     * Adds an InputStream to the request.
     *
     * @param key The key name for the new param.
     * @param inputStream The input stream to store as file.
     * @param name The optional filename for InputStream which will be posted.
     * @param contentType Optional parameter, if you are certain about content type of input stream set this parameter.
     */
    public void put(String key, InputStream inputStream, String name, String contentType)
    {
        // A part needs both a key and a stream. The name and content type may be null.
        if (key != null && inputStream != null)
        {
            fileParams.put(fileParams.size() + 1, new Pair<String, FileWrapper>(key, new FileWrapper(inputStream, name, contentType)));
        }
    }

    /**
     * Holds one stream part. Its fields are public and read directly by getEntity.
     */
    public static class FileWrapper
    {
        public InputStream inputStream;
        public String fileName;
        public String contentType;

        public FileWrapper(InputStream inputStream, String fileName, String contentType)
        {
            this.inputStream = inputStream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        public String getFileName()
        {
            // A null file name is sent as "nofilename".
            if (fileName != null) return fileName;
            else return "nofilename";
        }
    }
}
