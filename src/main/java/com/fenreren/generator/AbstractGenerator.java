/*
 * Keeps an MD5-based build cache for image generators and gathers the resource requests they
 * process. loadCache reads hashes and properties saved in the output folder from the last run and
 * hashes the current classpath. Subclasses then call initSources, collect or load list files and
 * record stream hashes, and ask isStale or hasPropertiesChanged before regenerating. saveCache
 * writes back only the hashes and properties gathered in this run, then deletes every other file
 * under the output folder. The cached and current maps are shared state, so loadCache has to run
 * before any staleness check.
 */
package com.fenreren.generator;

import com.fenreren.product.imageGeneratorProduct;
import com.fenreren.product.ProductSettings;

import imageGenerator.DirectoryContainer;
import imageGenerator.imageGeneratorJarResourceLocation;
import imageGenerator.imageGeneratorResgenResult;
import imageGenerator.imageGeneratorFileRequest;
import imageGenerator.imageGeneratorResourceParser;
import imageGenerator.imageGeneratorCommandLine;
import imageGenerator.PathContainer;
import imageGenerator.FileEntry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.tools.ant.AntClassLoader;

/**
 * Base for image generators that keep MD5 hashes of their inputs in the
 * output directory to skip unchanged work.
 */

public abstract class AbstractGenerator extends imageGeneratorProduct
{
    /**
     * The platform path separator also delimits name and hash on each line of the cache files.
     */
    private final static String pathSeparator = File.pathSeparator;
    private imageGeneratorSourceSet fileSet;

    /**
     * Name-to-hash entries read from cache_info, compared against currentHashes, which holds only
     * what was hashed during this run.
     */
    private final Map cachedHashes = new HashMap();
    private final Map currentHashes = new HashMap();
    
    private final Map cachedProperties = new HashMap();
    private final Map currentProperties = new HashMap();
    
    /**
     * Snapshot of every name found in cache_info, handed to the resource parser.
     */
    private final List cachedKeys = new ArrayList();

    /**
     * Set by scanClasspath; when true, isStale reports every key as stale.
     */
    private boolean changed;
    
    	
    protected AbstractGenerator()
    {
    }

    // --------------------------------------------------------------
	// 					LOADING CACHE FUNCTIONS
	// --------------------------------------------------------------

    protected final void loadCache() {
        // With the cache disabled nothing is cleared or read, so every later isStale call returns
        // true.
        if(isCacheEnabled()) {
            cachedHashes.clear();
            currentHashes.clear();
            cachedKeys.clear();
            
            File file = getCacheInfoFile();

            if (file != null) {
                try {
                    // Each line is split on the separator into name and hash; any exception while
                    // reading is only logged, so the cache may be left partly or wholly empty.
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            String[] parts = line.split(pathSeparator);
                            cachedHashes.put(parts[0], parts[1]);
                        }
                    }
                } catch (Exception e) {
                    log(1, "Cannot read cache information file" + file + " " + e.toString(), false);
                }
            } else {
                log(1, "Do not use cache information file", false);
            }

            // scanClasspath has to run after cache_info is read, because it compares classpath
            // hashes against cachedHashes.
            loadCachedProperties();
            scanClasspath();

            // The snapshot is taken after scanClasspath, but it holds only names from cache_info,
            // since scanClasspath writes only to currentHashes.
            cachedKeys.addAll(cachedHashes.keySet());
        }
    }

    protected final void saveCache() {
        if(isCacheEnabled()) {
            File file = getCacheInfoFile();
            
            if (file != null) {
                try {
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                        // Only names hashed in this run are written, so entries that were not
                        // touched again drop out of the next run's cache.
                        for (String key: (Set<String>) currentHashes.keySet()) {
                            writer.write(key);
                            writer.write(pathSeparator);
                            writer.write((String)currentHashes.get(key));
                            writer.newLine();
                        }
                    }
                } catch (IOException e) {
                    log(1, "Cannot create cache information file " + e.toString(), false);
                }
            } else {
                log(1, "Do not use cache information file", false);
            }

            saveCachedProperties();
            // Cleanup runs last, once the cache files exist on disk, so isCacheFile can keep them.
            deleteStaleFiles(new File(getSettings().outputFolder));
        }
    }

    /**
     * Walks the tree depth-first and removes every file whose name lacks a cache prefix. A
     * directory, the output folder included, is removed once its children are processed and it is
     * left empty.
     */
    private void deleteStaleFiles(File f) {
        if (f.isDirectory()) {
            for (File child: f.listFiles()) {
                deleteStaleFiles(child);
            }

            if (f.listFiles().length == 0) {
                f.delete();
            }
        } else {
            if (!isCacheFile(f)) {
                f.delete();
            }
        }
    }
    
    protected final void initSources() {
    	PathContainer[] sourcePaths ;
        imageGeneratorCommandLine settings = getSettings() ;
        // A null classpath yields an empty source set, so later scans find no resources.
        if (settings.classpath == null) {
            sourcePaths = new PathContainer[0];
        } else {
            sourcePaths = FileEntry.parseClassPath(settings.classpath, settings.pathSeparator);
        }
        if (isVerbose(9, false))
        {
	    	for (PathContainer sourcePath : sourcePaths)
	    	{
	    		log(9,"\t- "+sourcePath, false) ;
			}
        }

        // fileSet is read by collectResourcesByExtension and loadList, so this must run before
        // either.
        fileSet = new imageGeneratorSourceSet(sourcePaths);
    }    
    
    public imageGeneratorCommandLine getSettings()
    {
    	// Casts the inherited settings field; it must hold an imageGeneratorCommandLine.
    	return (imageGeneratorCommandLine)settings ;
    }
    
	// --------------------------------------------------------------
	// 			File resources template methods for extension collection
	// --------------------------------------------------------------
    
    public final Map collectResourcesByExtension(String[] resourceExtensions) {

        // Each extension gets its own list up front, so scanFile and scanJarEntry can add to it
        // without a null check.
        Map extensionToFiles = new HashMap();
        for(String ext : resourceExtensions) {
            extensionToFiles.put(ext, new ArrayList());
        }

        for(PathContainer imageFileSet: (Iterable<PathContainer>) fileSet.asIterable()) {

            if (imageFileSet instanceof DirectoryContainer) {                
                scanDirectory(imageFileSet.getRoot(), resourceExtensions, extensionToFiles);
            }

            if (imageFileSet instanceof imageGeneratorJarResourceLocation) {
                scanJar(imageFileSet.getRoot(), resourceExtensions, extensionToFiles);
            }
        }
        
        // Second pass: the text of every matched list file is parsed into requests, collected per
        // extension. For example, extension "list" with files a.list and b.list maps "list" to the
        // requests from both, in scan order.
        Map extensionToResources = new HashMap();
        for(String ext : resourceExtensions) {
        	List requests = new ArrayList() ;
            List listFiles = (List) extensionToFiles.get(ext);
            for (Iterator j = listFiles.iterator(); j.hasNext();) {
            	imageGeneratorTextEntry listFile = (imageGeneratorTextEntry)j.next();
        		loadList(listFile, requests);
			}
            extensionToResources.put(ext, requests.toArray(new imageGeneratorFileRequest[requests.size()]));
        }
        return extensionToResources;
    }

    private void scanDirectory(File root, String[] resourceExtensions, Map extensionToFiles) {
        // An explicit stack replaces recursion, so deep trees cannot overflow the call stack; the
        // order is depth-first.
        Deque<File> toProcess = new ArrayDeque<File>();
        toProcess.push(root);

        while (!toProcess.isEmpty()) {
            File f = toProcess.pop();
            
            for(File child: f.listFiles()) {
                if (child.isDirectory()) {
                    toProcess.push(child);
                } else {
                    scanFile(child, resourceExtensions, extensionToFiles);
                }
            }
        }
    }

    private void scanFile(File f, String[] resourceExtensions, Map extensionToFiles) {
        String fileName =  f.getName();
        
        // A name is tested against every extension, so a file that matches two of them is added to
        // both lists.
        for(String extension: resourceExtensions) {
            if (fileName.endsWith("." + extension)) {
                try {
                    try (InputStream is = new FileInputStream(f)) {
                        String text = readStream(is);
                        ((List)extensionToFiles.get(extension)).add(new imageGeneratorTextEntry(fileName, text));
                    }
                } catch (IOException e) {
                    // A failed read is reported and the file skipped; the scan carries on.
                    reporter.addCurrentMessage(createMessageBuilder(false).withPathArg(fileName));
                }
            }
        }
    }

	private void scanJar(File root, String[] resourceExtensions, Map extensionToFiles) {
        // try-with-resources closes the jar even when an entry read fails.
        try(JarFile jar = new JarFile(root)) {
            Enumeration entries = jar.entries();

            while(entries.hasMoreElements()) {                
                JarEntry je = (JarEntry)entries.nextElement();
                
                scanJarEntry(jar, je, resourceExtensions, extensionToFiles);
            }
        } catch(IOException e) {
            ; // an unreadable jar is skipped
        }
    }
    
    private void scanJarEntry(JarFile jar, JarEntry je, String[] resourceExtensions, Map extensionToFiles) {
        String fileName = je.getName();
        
        for(String extension: resourceExtensions) {
            if (fileName.endsWith("." + extension)) {
                try (InputStream is = jar.getInputStream(je)) {
                    String text = readStream(is);
                    ((List)extensionToFiles.get(extension)).add(new imageGeneratorTextEntry(fileName, text));
                } catch(IOException e) {
                    reporter.addCurrentMessage(createMessageBuilder(false).withPathArg(fileName));
                }
            }
        }
    }
    
    /**
     * Decodes with the platform default charset and ends every line, the last included, with "\n",
     * so hashes do not depend on the source's line endings.
     */
    private static String readStream(InputStream is) throws IOException {
    	StringBuilder sb = new StringBuilder();
        try (BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(is))) {
    		String line; 
        	while ((line = bufferedReader.readLine()) != null) {
        		sb.append(line).append("\n");
        	}
        }
        
        return sb.toString();
    }

	// --------------------------------------------------------------
	// 			File resources template methods for resources list
	// --------------------------------------------------------------

    public final imageGeneratorFileRequest[] loadResources(String resources) {
        List requests = new ArrayList();
        // Entries are split on commas with no trimming, so "a, b" looks up " b" with its leading
        // space.
        for(String resource: resources.split(",")) {
            File f = new File(resource);
            
            // A missing, non-regular or unreadable path is reported by name and skipped, not
            // thrown.
            if (f.exists() && f.isFile() && f.canRead()) {
                String data;
                try {
                    // Unlike readStream, the bytes are decoded as UTF-8 and the line endings are
                    // kept as they are.
                    data =  new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    loadList(new imageGeneratorTextEntry(resource, data), requests);
                } catch (FileNotFoundException e) {
                    reporter.addCurrentMessage(createMessageBuilder(false).withNameArg(resource));
                } catch (IOException e) {
                    reporter.addCurrentMessage(createMessageBuilder(false).withPathArg(resource));
                }
            } else {
                reporter.addCurrentMessage(createMessageBuilder(false).withNameArg(resource));
            }
        }
        
        return (imageGeneratorFileRequest[])requests.toArray(new imageGeneratorFileRequest[requests.size()]);
    }
	
    public final void writeResourceList(GeneratedResource[] generatedFiles, String group)
    {
    	writeResourceListFile(generatedFiles, group, "");
    }
    
    public final void writeIndexedResourceList(GeneratedResource[] generatedFiles, String group, int index)
    {
    	// The suffix ":" + index goes on every line; with index 2, "\img\a.png" is written as
    	// "img/a.png:2".
    	writeResourceListFile(generatedFiles, group, ":" + index);
    }

    private void writeResourceListFile(GeneratedResource[] generatedFiles, String group, String suffix)
    {
        // An empty or null array writes nothing, so an existing list file for the group stays
        // unchanged.
        if (generatedFiles == null || generatedFiles.length == 0)
        {
            return;
        }

        String outputDir = ((imageGeneratorCommandLine) settings).outputFolder;
        if (outputDir == null) {
            return;
        }
        
        String filePath = outputDir + File.separator + group + ".resources.list";
        
        try(PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(filePath)))) {

            for (GeneratedResource item : generatedFiles) {
                if (item != null) {
                    // Backslashes become forward slashes, then one leading slash is removed,
                    // giving paths relative to the output folder.
                    String path = (item.getName() + suffix).replace('\\', '/');
                    if (path.charAt(0) == '/') {
                        path = path.substring(1);
                    }
                    writer.println(path);
                }
            }
        } catch (Exception e1) {
            // Any failure, including opening the file, is reported with the target path rather
            // than thrown.
            reporter.addCurrentMessage(new imageGeneratorResgenResult().withValueArg(filePath));
        }
    }
    
	// --------------------------------------------------------------
	// 					LOADING COMMON FUNCTIONS
	// --------------------------------------------------------------

    private void loadList(imageGeneratorTextEntry listFile, List requests)
    {
    	// The list text is hashed before parsing, so isStale can later compare this list file
    	// against the last run.
    	recordFileHash(listFile);
    	reporter.setCurrentSource(listFile.getChars(), listFile.getName());
        log(1, "Loading " + listFile.getName(),false);
        
        // Parsed requests are appended to the caller's list; cachedKeys lets the parser see which
        // names the last run cached.
        imageGeneratorResourceParser.create(listFile).parseResources(getErrorReporter(),fileSet, cachedKeys, requests);
    }

    private void recordFileHash(imageGeneratorTextEntry listFile) {
        storeHash(listFile.getName(), listFile.getText().getBytes());
    }

    /**
     * Reads the rest of the stream, so the caller's stream is used up afterwards. If the read
     * fails no hash is stored, and isStale then returns true for that name.
     */
    protected final void recordStreamHash(String n, BufferedInputStream bis) {
        try {
            byte[] bytes = bis.readAllBytes();
            storeHash(n, bytes);
        } catch (IOException e) {
            log(1, "Cannot read file" + n, false);
        }
    }
    
    /**
     * A later hash for the same name replaces the earlier one.
     */
    private void storeHash(String name, byte[] content) {
        String hash = computeMd5(content);
        currentHashes.put(name, hash);
    }

    /**
     * Returns true if the cache is off, if any classpath file changed, or if the named entry's
     * current hash is missing or differs from the cached one.
     */
    protected final boolean isStale(String parametersKeysFile) {
        if (isCacheEnabled()) {
            return changed || !isHashUnchanged(parametersKeysFile);
        } else {
            return true;
        }
    }

    private boolean isHashUnchanged(String name) {
        String currentHash = (String) currentHashes.get(name);
        String cachedHash = (String) cachedHashes.get(name);
        
        // Both hashes must be present: a name hashed now but absent from cache_info counts as
        // changed.
        return (currentHash != null && currentHash.equals(cachedHash));
    }
    
    public final boolean isCacheEnabled() {
        // The cache needs a non-null, non-empty output folder and must not be disabled in the
        // settings.
        return !(getSettings().cacheDisabled || getSettings().outputFolder == null || getSettings().outputFolder.length() <= 0);
    }

    private File getCacheInfoFile() {
    	String outputDir = getSettings().outputFolder;
        
        if (outputDir != null && outputDir.length() > 0) {
            File outputDirFile = new File(outputDir);
            return new File(outputDirFile, "cache_info");
        } else {
            return null;
        }
    }
    
    /**
     * Same line format as cache_info; read errors are only logged, so an absent file leaves
     * cachedProperties empty.
     */
    private void loadCachedProperties() {
        if(isCacheEnabled()) {
            File file = getCachePropertiesFile();            
            try {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        String[] parts = line.split(pathSeparator);
                        cachedProperties.put(parts[0], parts[1]);
                    }
                }
            } catch (Exception e) {
                log(1, "Cannot read image properties cache information file" + file + " " + e.toString(), false);
            }
        }
    }

    private void saveCachedProperties() {
        if(isCacheEnabled()) {
            File file = getCachePropertiesFile();
            
            try {
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                    for (String key: (Set<String>) currentProperties.keySet()) {
                        writer.write(key);
                        writer.write(pathSeparator);
                        writer.write((String)currentProperties.get(key));
                        writer.newLine();
                    }
                }
            } catch (IOException e) {
                log(1, "Cannot create image properties cache information file " + e.toString(), false);
            }
        }
    }
    
    private File getCachePropertiesFile() {
        // Only reached while the cache is enabled, so outputFolder is non-null here.
        File d = new File(getSettings().outputFolder);
        return new File(d, "cache_properties");
    }


    protected final boolean hasPropertiesChanged() {
        // The subclass fills currentProperties here on every call, adding to what an earlier call
        // left in it.
        processProperties(currentProperties);

        // Comparing sizes first catches added or removed keys. When the sizes match, the value
        // check below catches the rest; for example, cached {a=1} and current {a=2} return true.
        if (currentProperties.size() != cachedProperties.size()) {
            return true;
        } 
        
        for(String key: (Set<String>) currentProperties.keySet()) {
            String currentValue = (String)currentProperties.get(key);
            String cachedValue = (String)cachedProperties.get(key);
            
            if (!currentValue.equals(cachedValue)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Hook through which subclasses add name-to-value entries that take part in the staleness
     * check.
     */
    protected void processProperties(Map currentProperties) {
        // Intended to be over-ridden
    }

    private void scanClasspath() {
        // Under Ant the classpath of the AntClassLoader is used, because java.class.path would
        // describe the Ant launcher instead.
        ClassLoader cl = AbstractGenerator.class.getClassLoader();
        String classpath;
        
        if (cl instanceof AntClassLoader) {
            AntClassLoader antCl = (AntClassLoader)cl;
            classpath = antCl.getClasspath();
        } else {
            classpath = System.getProperty("java.class.path");
        }

        boolean cleanEntries = false;
        // This local shadows the field; it is copied into this.changed only at the end.
        boolean changed = false;

        String[] entries = classpath.split(File.pathSeparator);
        List cachableEntries = new ArrayList();
        
        for(String entry: entries) {
            File file = new File(entry);
            // The first entry that is not a regular file, such as a directory, marks the whole
            // classpath changed and stops the scan.
            if (!file.isFile()) {
                cleanEntries = true;
                changed = true;
                break;
            } else {
                if (isCacheableFile(file)) {
                    try {
                        // Each cacheable jar or file is hashed into currentHashes, so saveCache
                        // writes it for the next run.
                        storeHash(entry, Files.readAllBytes(new File(entry).toPath()));
                    } catch (IOException e) {
                        log(1, "Cannot read file" + entry, false);
                    }
                    cachableEntries.add(entry);
                    changed |= !isHashUnchanged(entry);
                }            
            }
        }

        // When the scan stopped early, hashes stored so far are dropped so they are not saved;
        // with no saved entries, the next run again sees those files as changed.
        if (cleanEntries) {
            for(String file: (List<String>)cachableEntries) {
                currentHashes.remove(file);
            }
        }
        
        this.changed = changed;
    }
	
    /**
     * Default: every classpath file is hashed; subclasses can narrow this.
     */
    protected boolean isCacheableFile(File file) {
        return true;
    }

    /**
     * Names with either cache prefix are spared by deleteStaleFiles.
     */
    protected boolean isCacheFile(File file) {
        String name = file.getName();
        
        return (name.startsWith("cache_info") || name.startsWith("cache_properties"));
    }

	private static String computeMd5(byte[] bytes) {
		try {
			MessageDigest digest;
			digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			byte[] messageDigest = digest.digest();
			// Each digest byte becomes two hex digits: byte 0x0A gives "a", padded to "0a", and is
			// finally upper-cased to "0A"; a 16-byte MD5 yields 32 characters.
			StringBuilder hexString = new StringBuilder(2 * messageDigest.length);

			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);

				if (h.length() == 1) {
					hexString.append('0');
				}
				hexString.append(h);
			}
			return hexString.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			// null is returned if MD5 is unavailable, and storeHash then records a null hash.
			return null;
		}
	}
	
	/**
	 * Builds the reporter message for read failures; this class always passes false.
	 */
	protected abstract imageGeneratorResgenResult createMessageBuilder(boolean warn);
	
	// --------------------------------------------------------------
	// 		Overrides of getters defined in the parent class
	// --------------------------------------------------------------
	
	@Override
	public ProductSettings getProductSettings(){return getSettings() ;}
}
