/*
 * Every step reads and writes under the static roots base and target, which main sets first, and
 * each step skips work whose output is still current. Copied sources are checked by size and time
 * stamp, unpacked AARs by a .done marker, the AAR set by the aars.txt stamp, and aapt by comparing
 * resources.ap_'s time with its inputs. Cleaning must finish before aapt runs, because aapt reads
 * only the cleaned res folders. Cleaning needs the framework's public names, which are dumped once
 * from framework-res.apk. The shared report list gathers every drop and rename, and aapt's final
 * symbol table fills the library R classes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The project's own build step, run by exec-maven-plugin in generate-sources (JDK single-file launcher).
 *
 * 1. Copies src/main/java, less the files named in excluded-sources.txt, to target/src-main (both compilers read the copy).
 * 2. Unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes).
 * 3. Rewrites a copy of each AAR's res/ so that Debian's aapt 1 (Android 10) accepts it.
 * 4. Runs aapt on src/main/res plus those folders: the app's R, app.R (--extra-packages app) and resources.ap_.
 * 5. Writes an R class for each library package with the final ids, and Robolectric's test_config.properties.
 *
 * Usage: java tools/AndroidRes.java BASEDIR [EXCLUDE_LIST]; an EXCLUDE_LIST that doesn't exist (say "none") compiles the whole tree.
 */
public class AndroidRes {
    /**
     * Compared with each attribute's namespace URI in cleanAttributes, which works only because
     * parse makes the builder namespace aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Used twice: as aapt's -I include, and as the source that loadFramework dumps to learn which
     * android: names exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:([a-z]+)/([A-Za-z0-9_.]+)");
    /**
     * The version qualifier must end the folder name: "values-v31" gives 31 and
     * "drawable-night-v30" gives 30, while "values-sw600dp" does not match.
     */
    static final Pattern NEW_API_QUALIFIER = Pattern.compile("(^|-)v(\\d+)$");

    /**
     * main sets these before any other call, and every method resolves its paths against them.
     */
    static Path base, target;
    /**
     * Holds "type/name" entries such as "attr/textColor"; while the set is empty, loadFramework
     * treats it as not yet loaded.
     */
    static Set<String> frameworkResources = new HashSet<>();
    /**
     * unpack writes out and clears the lines for each AAR. After unpacking, this list holds only
     * what writeLibraryR adds.
     */
    static List<String> report = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
        target = base.resolve("target");
        filterSources(base.resolve(args.length > 1 ? args[1] : "excluded-sources.txt"));
        Path aarDir = target.resolve("aar");
        List<Path> mainAars = listAars(target.resolve("aars"));
        List<Path> testAars = listAars(target.resolve("aars-test"));
        // One AAR file name per line, main AARs first and test AARs after, each group sorted. A
        // new AAR version changes its file name and so changes the stamp.
        String stamp = Stream.concat(mainAars.stream(), testAars.stream())
                .map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = aarDir.resolve("aars.txt");
        if (!Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp)) {
            // The set of AARs changed: no stale library classes may remain.
            deleteTree(aarDir);
            deleteTree(target.resolve("classes"));
            deleteTree(target.resolve("test-classes"));
        }
        // Needed again because deleteTree above may have removed the folder.
        Files.createDirectories(aarDir);
        List<Path> libRes = new ArrayList<>();
        // The key is "package#folder", so two AARs with the same manifest package are both kept,
        // in sorted order; writeLibraryR strips the "#" suffix.
        Map<String, Path> libSymbols = new TreeMap<>();
        List<Path> unpacked = new ArrayList<>();
        for (Path aar : mainAars) {
            // When the AAR set is unchanged, unpack returns early on its .done marker and leaves
            // target/classes as it is.
            Path out = unpack(aar, aarDir, target.resolve("classes"));
            unpacked.add(out);
            if (Files.isDirectory(out.resolve("res"))) libRes.add(out.resolve("res"));
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            // An AAR gets a library R class only if it has a manifest package and a non-empty
            // R.txt.
            if (pkg != null && Files.exists(out.resolve("R.txt")) && Files.size(out.resolve("R.txt")) > 0) {
                libSymbols.put(pkg + "#" + out.getFileName(), out.resolve("R.txt"));
            }
        }
        // Test AARs contribute classes only: their resources and symbols never reach aapt.
        for (Path aar : testAars) unpacked.add(unpack(aar, aarDir, target.resolve("test-classes")));
        // "Absent" also covers a changed stamp, because the deleteTree above removed the old file
        // together with aarDir.
        if (!Files.exists(stampFile)) Files.writeString(stampFile, stamp);
        if (runAapt(libRes, libSymbols)) {
            // Each AAR's cleaning report was kept beside it when it was unpacked; a run that is up to date keeps the last report.
            List<String> lines = new ArrayList<>();
            for (Path out : unpacked) {
                if (Files.exists(out.resolve("report.txt"))) lines.addAll(Files.readAllLines(out.resolve("report.txt")));
            }
            // By now the shared report holds only what writeLibraryR added, so this list is the
            // per-AAR lines followed by those.
            lines.addAll(report);
            Files.write(aarDir.resolve("report.txt"), lines);
        }
        // Runs on every build, even when aapt was skipped.
        writeTestConfig();
    }

    // ---------------------------------------------------------------- sources

    /** Mirrors src/main/java into target/src-main, leaving out the listed files; unchanged files keep their time stamps. */
    static void filterSources(Path list) throws IOException {
        Path src = base.resolve("src/main/java");
        Path dst = target.resolve("src-main");
        Set<String> excluded = new HashSet<>();
        // A missing list excludes nothing. Blank lines and lines starting with "#" are skipped.
        // Entries are paths relative to src/main/java with forward slashes, such as
        // "com/x/Foo.java".
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.strip();
                if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
            }
        }
        Set<String> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes are turned into slashes so that Windows separators still match the
                // list entries.
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                wanted.add(rel);
                Path d = dst.resolve(rel);
                // A file is copied only when the copy is missing or its size or time stamp
                // differs. COPY_ATTRIBUTES carries over the source time, so the next run compares
                // equal and the compilers see no change.
                if (!Files.exists(d) || Files.size(d) != Files.size(p)
                        || !Files.getLastModifiedTime(d).equals(Files.getLastModifiedTime(p))) {
                    Files.createDirectories(d.getParent());
                    Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        // Deletes copies of files that are now excluded or gone from the source tree. Empty
        // directories are left behind.
        if (Files.isDirectory(dst)) {
            try (Stream<Path> files = Files.walk(dst)) {
                for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(dst.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
                }
            }
        }
        System.out.println("[AndroidRes] sources: " + wanted.size() + " in the build, " + excluded.size() + " excluded");
    }

    // ---------------------------------------------------------------- AARs

    static List<Path> listAars(Path dir) throws IOException {
        // A missing folder gives no AARs. Sorting keeps the stamp and the unpack order stable
        // between runs.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Path unpack(Path aar, Path aarDir, Path classes) throws IOException {
        // "foo-1.2.aar" unpacks into aarDir/foo-1.2.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = aarDir.resolve(name);
        // .done is written last, so an interrupted unpack has no marker and is redone from scratch
        // after deleteTree clears the partial output.
        if (Files.exists(out.resolve(".done"))) return out;
        deleteTree(out);
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // classes.jar and every jar under libs/ are merged into one classes folder. With
                // REPLACE_EXISTING, a later entry overwrites an earlier one of the same name, so
                // the sorted AAR order decides which copy wins.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classes); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    // Resources go to res-raw, and cleanRes writes the copy aapt reads into res.
                    // Any other entry, such as assets, is skipped.
                    Path f = out.resolve(n.startsWith("res/") ? "res-raw/" + n.substring(4) : n);
                    Files.createDirectories(f.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        if (Files.isDirectory(out.resolve("res-raw"))) {
            // The report holds only this AAR's cleaning lines, because the previous unpack cleared
            // it. Saving them beside the AAR lets later up-to-date runs rebuild the report.
            cleanRes(out.resolve("res-raw"), out.resolve("res"));
            Files.write(out.resolve("report.txt"), report);
            report.clear();
        }
        Files.writeString(out.resolve(".done"), "");
        return out;
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so directories are always skipped. META-INF entries are
            // kept only under META-INF/services/ or when they end in .kotlin_module;
            // "META-INF/MANIFEST.MF" is skipped.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path f = classes.resolve(n);
            Files.createDirectories(f.getParent());
            // Copies only the current entry, because the ZipInputStream ends the read at the
            // entry's end.
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Searches the raw text rather than parsing XML, and takes the first package="..." found.
        // It returns null when the file or the attribute is missing.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- resource cleaning for aapt 1

    static void loadFramework() throws Exception {
        // Dumped once per process. If the dump yields no lines, every later call runs aapt again.
        if (!frameworkResources.isEmpty()) return;
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // A line such as "spec resource 0x... android:attr/foo: flags=0x40..." adds "attr/foo".
        // Lines whose flags do not begin with 0x40 are not counted as known.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+): flags=0x40");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkResources.add(m.group(1) + "/" + m.group(2));
            }
        }
        // Called only after the output is fully read, so aapt cannot block on a full pipe. The
        // exit code is not checked.
        p.waitFor();
    }

    static boolean knownAndroid(String type, String name) {
        return frameworkResources.contains(type + "/" + name);
    }

    static void cleanRes(Path raw, Path res) throws IOException {
        try {
            loadFramework();
        } catch (Exception e) {
            // Wrapped because this method may throw only IOException.
            throw new IOException(e);
        }
        // Macros are inlined: aapt 1 knows no <macro>.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(raw)) {
            // Sorted so that macro collection runs in a fixed order: when two files define the
            // same macro name, the later file's value wins.
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        // All macros from every values folder are gathered before any file is rewritten, so a
        // reference in any folder can resolve.
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values") && f.toString().endsWith(".xml")) {
                // Only bodies that contain no "<" match, so a macro with child markup is not
                // collected.
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).strip());
            }
        }
        for (Path f : files) {
            Path rel = raw.relativize(f);
            // The first path segment is the resource folder; a file lying directly in res-raw gets
            // "".
            String dir = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
            Matcher q = NEW_API_QUALIFIER.matcher(dir);
            // "values-v31" is dropped and "values-v29" is kept.
            if (q.find() && Integer.parseInt(q.group(2)) >= 30) {
                report.add("dropped " + raw.getParent().getFileName() + "/" + rel + " (API 30+ folder)");
                continue;
            }
            Path out = res.resolve(rel);
            Files.createDirectories(out.getParent());
            // Non-XML files, such as images and fonts, are copied byte for byte.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(f);
            String inlined = inlineMacros(text, macros);
            try {
                Document doc = parse(inlined);
                // Starts true whenever a macro was inlined, so the inlined text is written even if
                // cleaning changes nothing else.
                boolean changed = !inlined.equals(text);
                // values folders get element-level cleaning; layouts, drawables and other folders
                // get the recursive attribute pass from the root element.
                changed |= dir.startsWith("values") ? cleanValues(doc, rel.toString()) : cleanAttributes(doc.getDocumentElement(), rel.toString());
                // Unchanged files are copied as they are, keeping their original formatting; write
                // re-serializes the whole DOM.
                if (changed) write(doc, out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                // Any parse or write failure stops the whole build and names the file.
                throw new IOException("cannot clean " + f + ": " + e, e);
            }
        }
    }

    static String inlineMacros(String text, Map<String, String> macros) {
        // Up to five passes resolve chains of macros. If a = "@macro/b" and b = "@string/x", pass
        // one gives "@macro/b" and pass two gives "@string/x". An unknown name is replaced by
        // itself, so it stays in the text and all five passes run.
        for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
            // quoteReplacement makes a "$" or "\" in a macro value literal.
            text = MACRO_REF.matcher(text).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
        }
        return text;
    }

    /** Drops android: attributes that API 29 doesn't know. */
    static boolean cleanAttributes(Element el, String where) {
        boolean changed = false;
        NamedNodeMap attrs = el.getAttributes();
        // Runs backwards because removing an attribute shifts the indexes of the ones after it in
        // the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // An android: attribute that is not a public framework attribute is dropped, whatever
            // its value.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !knownAndroid("attr", a.getLocalName())) {
                el.removeAttributeNode(a);
                report.add("dropped android:" + a.getLocalName() + " in " + where);
                changed = true;
            } else if (referencesUnknownAndroid(a.getValue())) {
                el.removeAttributeNode(a);
                report.add("dropped " + a.getName() + "=" + a.getValue() + " in " + where);
                changed = true;
            }
        }
        // Recurses into child elements; where stays the file path for the report.
        for (Element c : children(el)) changed |= cleanAttributes(c, where);
        return changed;
    }

    static boolean referencesUnknownAndroid(String value) {
        Matcher m = ANDROID_REF.matcher(value);
        // Returns true on the first unknown reference. A value with no references, including the
        // "" that getAttribute gives for a missing attribute, returns false.
        while (m.find()) {
            if (!knownAndroid(m.group(1), m.group(2))) return true;
        }
        return false;
    }

    static boolean cleanValues(Document doc, String where) {
        boolean changed = false;
        Element root = doc.getDocumentElement();
        // children returns a snapshot list, so removing or replacing elements inside the loop
        // skips no sibling; the same holds for the inner loops.
        for (Element el : children(root)) {
            String tag = el.getTagName();
            String name = el.getAttribute("name");
            if (tag.equals("macro")) {
                // Macro definitions are removed because cleanRes has already inlined their values.
                root.removeChild(el);
                changed = true;
            } else if (tag.equals("id")) {
                // <id name="x"> becomes <item type="id" name="x"/>; any content of the old element
                // is not carried over.
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", name);
                root.replaceChild(item, el);
                changed = true;
            } else if (tag.equals("dimen") && el.getTextContent().strip().endsWith("%")) {
                // A dimen such as "50%" becomes an item with format "fraction", keeping the same
                // text.
                Element item = doc.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("name", name);
                item.setAttribute("format", "fraction");
                item.setTextContent(el.getTextContent().strip());
                root.replaceChild(item, el);
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element attr : children(el)) {
                    String an = attr.getAttribute("name");
                    // The first attribute of a given name is kept and later duplicates are
                    // removed.
                    if (!seen.add(an)) {
                        el.removeChild(attr);
                        changed = true;
                    } else if (an.startsWith("android:")) {
                        String local = an.substring(8);
                        if (!knownAndroid("attr", local)) {
                            // Kept as a local attribute, so that the library's R.styleable index still exists.
                            attr.setAttribute("name", "android_" + local);
                            // The catch-all format is added only when the attr declares no format
                            // and has no child nodes, such as enum or flag entries.
                            if (!attr.hasAttribute("format") && !attr.hasChildNodes()) attr.setAttribute("format", "reference|float|color|dimension|integer|boolean|string");
                            report.add("renamed " + an + " to android_" + local + " in " + where + " " + name);
                        } else {
                            // A known framework attribute is left as a bare name, with no format
                            // and no children.
                            attr.removeAttribute("format");
                            while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                        }
                        // Set for every android: entry, whether renamed or stripped.
                        changed = true;
                    }
                }
            } else if (tag.equals("style")) {
                for (Element item : children(el)) {
                    String in = item.getAttribute("name");
                    // A style item is dropped when its name is an unknown android: attribute or
                    // when its value refers to an unknown android: resource.
                    boolean unknownAttr = in.startsWith("android:") && !knownAndroid("attr", in.substring(8));
                    if (unknownAttr || referencesUnknownAndroid(item.getTextContent())) {
                        el.removeChild(item);
                        report.add("dropped style item " + in + " of " + name + " in " + where);
                        changed = true;
                    }
                }
                // A parent such as "@android:style/Foo" is removed if unknown; a plain parent such
                // as "Widget.X" never matches ANDROID_REF.
                if (referencesUnknownAndroid(el.getAttribute("parent"))) {
                    el.removeAttribute("parent");
                    changed = true;
                }
            } else if (referencesUnknownAndroid(el.getTextContent())) {
                root.removeChild(el);
                report.add("dropped " + tag + " " + name + " in " + where);
                changed = true;
            }
        }
        return changed;
    }

    static List<Element> children(Element el) {
        List<Element> out = new ArrayList<>();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }

    static Document parse(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what makes getNamespaceURI and getLocalName work in
        // cleanAttributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    static void write(Document doc, Path out) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream os = Files.newOutputStream(out)) {
            t.transform(new DOMSource(doc), new StreamResult(os));
        }
    }

    // ---------------------------------------------------------------- aapt and R classes

    /** Returns false when the resources were up to date and aapt didn't run. */
    static boolean runAapt(List<Path> libRes, Map<String, Path> libSymbols) throws Exception {
        Path appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path generated = target.resolve("aar/_generated/res");
        // Every id that an XML file names is declared, so that forward @id references and pinned ids resolve.
        Set<String> ids = new TreeSet<>();
        // The app's res comes first, followed by the cleaned library folders.
        List<Path> roots = new ArrayList<>(libRes);
        roots.add(0, appRes);
        for (Path r : roots) {
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ID_REF.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(generated.resolve("values"));
        Path idsFile = generated.resolve("values/generated.xml");
        String idsText = sb.toString();
        // The file is rewritten only when its content differs, and a change forces aapt to run.
        boolean idsChanged = !Files.exists(idsFile) || !Files.readString(idsFile).equals(idsText);
        if (idsChanged) Files.writeString(idsFile, idsText);

        // newest is the latest time stamp among the manifest, everything under src/main/res
        // (folders included, so a deleted file still counts), and aars.txt. Library resources
        // affect it only through aars.txt.
        long newest = Files.getLastModifiedTime(manifest).toMillis();
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path p : s.collect(Collectors.toList())) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
            }
        }
        newest = Math.max(newest, Files.getLastModifiedTime(target.resolve("aar/aars.txt")).toMillis());
        // aapt is skipped only if the ids are unchanged, resources.ap_ is at least as new as every
        // input, and the R folder exists.
        if (!idsChanged && Files.exists(apk) && Files.getLastModifiedTime(apk).toMillis() >= newest
                && Files.exists(rDir)) {
            System.out.println("[AndroidRes] resources up to date");
            return false;
        }
        // Clearing the R folder removes R classes left by libraries that are no longer used.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path symbols = target.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        // -m creates package folders under -J. --auto-add-overlay lets later -S folders add new
        // resources. --output-text-symbols writes R.txt into the symbols folder. --extra-packages
        // app also generates app.R.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", rDir.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString(), "--extra-packages", "app"));
        // aapt gives the leftmost -S folder priority, so the app's resources win over library
        // ones, and library ones win over the generated ids.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(List.of("-S", generated.toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, with stderr merged into it, so the pipe cannot
        // fill and stall aapt.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            if (!line.isBlank() && !line.contains("has no default translation")) System.out.println("[aapt] " + line);
        }
        if (rc != 0) {
            // Deleting the package on failure keeps the next run's freshness check from skipping
            // aapt.
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed (" + rc + ")");
        }
        writeLibraryR(symbols.resolve("R.txt"), libSymbols, rDir);
        System.out.println("[AndroidRes] aapt: R for the app, app.R and " + libSymbols.size() + " library R classes");
        return true;
    }

    /** For each library package: an R class with that library's own symbols and the final values, as AGP writes it. */
    static void writeLibraryR(Path finalSymbols, Map<String, Path> libSymbols, Path rDir) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(finalSymbols)) {
            // A line "int id title 0x7f0a0001" maps key "id title" to "int 0x7f0a0001". A
            // styleable line keeps its whole "{ ... }" list in the fourth part, because the split
            // stops at four.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        Map<String, Map<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Map.Entry<String, Path> e : libSymbols.entrySet()) {
            // Stripping the "#folder" suffix merges AARs that share a package into one R class.
            String pkg = e.getKey().replaceAll("#.*", "");
            Map<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getValue())) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String key = parts[1] + " " + parts[2];
                String v = values.get(key);
                // A library symbol missing from aapt's final table, for example one that cleaning
                // dropped, becomes 0 or an empty array and is reported.
                if (v == null) {
                    report.add("no resource for " + pkg + ".R." + key + ": set to 0");
                    v = parts[0].equals("int[]") ? "int[] { }" : "int 0";
                }
                // TreeMaps sort types and names, and collapse the same symbol coming from two AARs
                // of one package.
                types.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], v);
            }
        }
        for (var e : byPackage.entrySet()) {
            String pkg = e.getKey();
            // aapt has already written app.R through --extra-packages.
            if (pkg.equals("app")) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (var f : t.getValue().entrySet()) {
                    String[] tv = f.getValue().split(" ", 2);
                    sb.append("    public static final ").append(tv[0]).append(' ').append(f.getKey())
                            .append(" = ").append(tv[1].startsWith("{") ? "new int[]" + tv[1] : tv[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = rDir.resolve(pkg.replace('.', '/') + "/R.java");
            // A package for which aapt already wrote R, such as the app's own, keeps aapt's full
            // class.
            if (Files.exists(f)) continue;
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
    }

    static void writeTestConfig() throws IOException {
        // Written under test-classes so the file is on the test classpath. The folder is recreated
        // because the stamp check may have deleted test-classes.
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        List<String> lines = new ArrayList<>(List.of(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=" + manifestPackage(base.resolve("src/main/AndroidManifest.xml"))));
        if (Files.isDirectory(base.resolve("src/main/assets"))) lines.add("android_merged_assets=" + base.resolve("src/main/assets"));
        Files.write(dir.resolve("test_config.properties"), lines);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent folders. A missing folder is left
            // alone.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
