package com.evlerio.imadsdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class is a cache on disk. It manages and stores the files on disk. The caches max size is
 * configurable. This cache stores values that are serialized on disk for later retrieval.
 */
public class DiskCache<KeyType, ValueType> implements com.evlerio.imadsdk.cache.Cache<KeyType, ValueType> {
	/**
	 * In-memory record of one cached file. The key is the hash code of the caller's key and is
	 * also the file name, and size is what counts against maxSize.
	 */
	public class Entry
	{
		public File file;
		public long size;
		public int key;
		public long lastModified;
		
		public Entry(File f, long s, int k, long l)
		{
			this.file = f;
			this.size = s;
			this.key = k;
			this.lastModified = l;
		}
	}
	
	/**
	 * Created in access order, so every get moves an entry to the end and the first entry in
	 * iteration is the least recently used one.
	 */
	private LinkedHashMap<Integer, Entry> entries;
	private long maxSize;
	private long currentSize;
	private File directory;
	private Serializer<ValueType> serializer;
	private long maxAge;
	
	public static final long NO_EXPIRY = -1;
	
	/**
	 * Fresh when created within the last maxAge milliseconds. With maxAge 60000 and the clock at
	 * 1000000, anything stamped after 940000 is fresh.
	 */
	private boolean isFresh(long creationDate)
	{
		if (this.maxAge == NO_EXPIRY) return true;
		return ((System.currentTimeMillis() - this.maxAge) < creationDate);
	}
	
	public DiskCache(Serializer<ValueType> serializer, long size, long maxAge, File dir)
	{
		this.maxSize = size;
		this.directory = dir;
		this.serializer = serializer;
		this.maxAge = maxAge;
		loadExisting();
	}
	
	/**
	 * Save a file on disk
	 * @param url The key of the file. On disk its hash code will be the filename.
	 * @param data The objects that needs to be saved on disk
	 * @return true on successful save, false otherwise.
	 */
	@Override
	public synchronized boolean put(KeyType url, ValueType data)
	{
		long size = this.serializer.sizeOf(data);		
		
		// Generate the filename by hashing the URL
		int hashKey = url.hashCode();
		
		// First remove the old item if it is called the same.
		Entry oldEntry = entries.get(hashKey);
		// The old entry is removed before makeRoom so its bytes are not counted twice. If the rest
		// of put fails, the key is left with no entry.
		if (oldEntry != null) this.removeEntry(oldEntry);
		
		// Make room for the new data
		if (!makeRoom(size)) return false;
		
		// Prepare the file and write the data to disk
		File f = new File(directory, Integer.toString(hashKey));
		// The file is named by hash code alone, so two keys with the same hash code replace each
		// other's file.
		try {
			this.serializer.write(f, data);
		} catch (IOException e) {
			return false;
		}
		
		// The timestamp comes from the clock, not the file, so freshness counts from the time of
		// this write.
		Entry e = new Entry(f, size, hashKey, System.currentTimeMillis());
		this.addEntry(e);

		return true;
	}
	
	public synchronized File getFile(KeyType key)
	{
		int hashKeyString = key.hashCode();
		Entry entry = entries.get(hashKeyString);
		if (entry != null)
		{
			if (isFresh(entry.lastModified)) {
			
				return entry.file;
				
			}
			else
			{
				// Stale entries are deleted on lookup, and the caller gets null as for a miss.
				this.removeEntry(entry);
			}
		}
		return null;
	}
	
	/**
	 * Scans the cache directory for existing cache files and loads the map of stored files into memory.
	 * Files that are too old to be used are skipped.
	 */
	private void loadExisting()
	{
		// Grab the disk contents and make sure the dir excists
		directory.mkdirs();
		// listFiles returns null when the path cannot be read as a directory, so the directory
		// must exist or be creatable.
		File[] files = directory.listFiles();
		currentSize = 0;
		
		entries = new LinkedHashMap<Integer, Entry>(16, 0.75f, true);
		
		// Put all files into a temporary sortable list
		ArrayList<Entry> entryList = new ArrayList<Entry>();
		for (File f : files)
		{
			// Skip directories.. we don't support nested cache.
			if (f.isDirectory()) continue;
			
			if (!isFresh(f.lastModified())) continue;
			
			long len = f.length();
			// Every plain file here must be named by an integer, as put and putFile write them.
			// Any other name throws NumberFormatException out of the constructor.
			int key = Integer.valueOf(f.getName());
			entryList.add(new Entry(f, len, key, f.lastModified()));
		}
		
		// Sort the list by date to determine what files needs to be removed first
		Collections.sort(entryList, new Comparator<Entry>() {

			@Override
			public int compare(Entry e1, Entry e2) {
				// Compares by sign instead of casting the long difference to int, which could
				// overflow.
				long compare = e1.file.lastModified() - e2.file.lastModified();
				if (compare > 0) return 1;
				if (compare < 0) return -1;
				return 0;
			}
		});
		
		// Put the values into the cache map for easy access later on
		for (Entry e : entryList)
		{
			this.addEntry(e);
		}
	}
	
	/**
	 * This method makes room for new files to be stored on disk. It removes the least recently used files.
	 * @param targetSize The size that needs to be available for use after this method is done.
	 * @return true if success, false if unsuccessful.
	 */
	private boolean makeRoom(long targetSize)
	{
		// An item larger than the whole cache is refused before anything is evicted.
		if (targetSize > maxSize) return false;

		// Checking the entry count stops the loop once nothing is left, even if currentSize is
		// still over the limit.
		while ((currentSize + targetSize) > this.maxSize && entries.size() > 0)
		{
			Entry e = entries.values().iterator().next();
			this.removeEntry(e);
		}
		return true;
	}
	
	private void addEntry(Entry entry)
	{
		entries.put(entry.key, entry);
		currentSize += entry.size;
	}
	
	private void removeEntry(Entry entry)
	{
		entry.file.delete();
		entries.remove(entry.key);
		currentSize -= entry.size;
	}
	
	/**
	 * This method stores an existing file on disk by url.
	 * @param url The keyname that will be used to save the file.
	 * @param f The file that you would like to save.
	 * @return true for success or false for fail.
	 */
	public synchronized boolean putFile(KeyType url, File f)
	{
		long size = f.length();
		int hashKey = url.hashCode();
		
		// First remove the old item if it is called the same.
		Entry oldEntry = entries.get(hashKey);
		if (oldEntry != null) this.removeEntry(oldEntry);
		
		// Make room for the new data
		if (!makeRoom(size)) return false;
		
		File outputFile = new File(directory, Integer.toString(hashKey));
		if (!copyFile(f, outputFile)) return false;
		
		Entry e = new Entry(outputFile, size, hashKey, System.currentTimeMillis());
		this.addEntry(e);
		
		return true;
	}
	
	/**
	 * Retrieve an object from cache
	 * @param url
	 * @return The object or null when not found. 
	 * This call converts the file on disk to the object it was created from.
	 */
	@Override
	public synchronized ValueType get(KeyType url)
	{
		int hashKey = url.hashCode();
		Entry e = this.entries.get(hashKey);
		if (e != null) {
			if (isFresh(e.lastModified)) {
				try {
					return this.serializer.read(e.file);
				} catch (IOException e1) {
					return null;
				}
			}
			else
			{
				this.removeEntry(e);
			}
		}
		return null;
	}
	
	private boolean copyFile(File in, File out)
	{
	    boolean success = false;
	    InputStream fis = null;
	    OutputStream fos = null;
	    
	    try {
	        fis = new FileInputStream(in);
	        fos = new FileOutputStream(out);
	        byte[] buf = new byte[1024];
	        int i = 0;
	        while ((i = fis.read(buf)) > 0) {
	            fos.write(buf, 0, i);
	        }
	        success = true;
	    } catch (IOException e) {
	    }
	    finally {
	        try {
		        if (fis != null) {
		            fis.close();
		        }
		        if (fos != null) {
		            fos.close();
		        }
	        } catch (IOException e) {}
	    }
	    return success;
	}

	@Override
	public synchronized void remove(KeyType url) {
		int hashKey = url.hashCode();
		Entry e = entries.get(hashKey);
		if (e != null){
			this.removeEntry(e);
		}
	}

	@Override
	public synchronized void clear() {
		// Remove all the files from disk
		for (Map.Entry<Integer, Entry> entry : entries.entrySet())
		{
			entry.getValue().file.delete();
		}
		
		// Remove all the entries from memory
		entries.clear();
		currentSize = 0;
	}
}
