// Build helper (JDK only), run by exec-maven-plugin at generate-sources: java src/build/AarRes.java <basedir>
// 1. Unpacks classes.jar and libs/*.jar of every AAR in target/aars/main (test) into target/classes (test-classes).
// 2. Copies each main AAR's res/ to target/aar-res/<aar>/res, leaving out -vNN folders above -Daar.maxSdk and paths
//    matching -Daar.skipRes, and turns an attr that a higher-priority AAR (or the app) defines differently into a reference.
// 3. aapt2 compile per AAR and for src/main/res, then aapt2 link against -Dframework into target/resources.ap_,
//    writing R.java for the app and every AAR package into target/generated-sources/r (only files that changed;
//    on a change it drops the compiler's status of default-compile/default-testCompile so that they recompile all).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Takes the API level from an -vNN qualifier that ends the folder name or is followed by another
 * qualifier: "values-v21" gives 21 and "layout-v17-land" gives 17; only the first match is used.
 */
public class AarRes {
    /**
     * Attr names that attrs rewrote in any AAR. It is a TreeSet, so the closing summary prints
     * them sorted.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(?=-|$)");
    static final Set<String> fixed = new TreeSet<>();
    /**
     * Finds the first package attribute anywhere in the manifest text, without parsing the XML.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * name is the AAR file name without ".aar". res is null when no resource file was copied,
     * which is always so for test AARs.
     */
    record Aar(String name, String pkg, Path res) {}

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it the run ends with an ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]), target = base.resolve("target");
        int maxSdk = Integer.getInteger("aar.maxSdk", 29);
        // The default pattern finds only an empty string, and the path it is tested against always
        // contains a slash, so by default nothing is skipped.
        Pattern skip = Pattern.compile(System.getProperty("aar.skipRes", "^$"));
        String framework = System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");

        // Test AARs give classes only: with resRoot null the res branch never runs, so maxSdk 0 is
        // never read.
        unpackClasses(target.resolve("aars/test"), target.resolve("test-classes"), null, 0, skip);
        Path resRoot = target.resolve("aar-res");
        // The tree is cleared before copying because attrs rewrites the copies in place, and files
        // from AARs or folders dropped since the last run must not reach aapt2.
        deleteTree(resRoot);
        List<Aar> aars = unpackClasses(target.resolve("aars/main"), target.resolve("classes"), resRoot, maxSdk, skip);
        // List.sort is stable, so AARs of equal priority keep the file-name order that
        // unpackClasses gave them.
        aars.sort(Comparator.comparingInt(AarRes::priority)); // lowest first: a later -R overrides an earlier one

        // attr conflicts: the app, then AARs from highest priority down; the first definition of a name wins
        Map<String, String> seen = new HashMap<>();
        Path appRes = base.resolve("src/main/res");
        // The app is read with fix false, so its definitions are recorded but never rewritten;
        // being read first, they beat every AAR.
        if (Files.isDirectory(appRes)) attrs(appRes, seen, false);
        // Walking from the end of the ascending list visits material first, then androidx,
        // support, arch and the rest.
        for (int i = aars.size() - 1; i >= 0; i--) if (aars.get(i).res != null) attrs(aars.get(i).res, seen, true);

        // aapt2 writes R.java into aar-res/r, a scratch tree that syncTree copies later so that
        // unchanged R files keep their timestamps. --auto-add-overlay lets a later -R add
        // resources that earlier ones lack.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "-I", framework,
            "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
            "--java", resRoot.resolve("r").toString(), "-o", target.resolve("resources.ap_").toString()));
        // Colon-separated packages, giving one extra R class per AAR with resources; distinct
        // drops a package named by two AARs.
        String packages = aars.stream().filter(a -> a.res != null).map(Aar::pkg).distinct().collect(Collectors.joining(":"));
        if (!packages.isEmpty()) link.addAll(List.of("--extra-packages", packages));
        if (Files.isDirectory(base.resolve("src/main/assets"))) link.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        List<Path> zips = new ArrayList<>();
        for (Aar a : aars) if (a.res != null) zips.add(resRoot.resolve(a.name + ".zip"));
        // The zips follow the ascending priority order with the app last, so the app overrides
        // every AAR.
        if (Files.isDirectory(appRes)) zips.add(resRoot.resolve("app.zip"));
        List<List<String>> compiles = new ArrayList<>();
        for (Aar a : aars) if (a.res != null) compiles.add(List.of("aapt2", "compile", "--dir", a.res.toString(), "-o", resRoot.resolve(a.name + ".zip").toString()));
        if (Files.isDirectory(appRes)) compiles.add(List.of("aapt2", "compile", "--dir", appRes.toString(), "-o", resRoot.resolve("app.zip").toString()));
        // The compiles run in parallel because each writes its own zip. forEach returns only after
        // all of them finish, and a failing one throws out of main before the link step.
        compiles.parallelStream().forEach(AarRes::run);
        for (Path z : zips) link.addAll(List.of("-R", z.toString()));
        run(link);
        // The compiler's incremental records are deleted only when some R file was added, changed
        // or removed.
        if (syncTree(resRoot.resolve("r"), target.resolve("generated-sources/r"))) { // R changed: classes inline its ids
            deleteTree(target.resolve("maven-status/maven-compiler-plugin/compile/default-compile"));
            deleteTree(target.resolve("maven-status/maven-compiler-plugin/testCompile/default-testCompile"));
        }
        System.out.println("AarRes: " + aars.size() + " AARs, linked " + zips.size() + " resource sets; attrs redefined lower down: " + fixed);
    }

    // app > material > androidx > com.android.support > android.arch > other libraries
    static int priority(Aar a) {
        // Matched on the AAR file name: "androidx.appcompat.appcompat" gives 3, "foo.bar" gives 0.
        String n = a.name;
        return n.startsWith("com.google.android.material.") ? 4 : n.startsWith("androidx.") ? 3
            : n.startsWith("com.android.support.") ? 2 : n.startsWith("android.arch.") ? 1 : 0;
    }

    /**
     * Returns one Aar per .aar file in name order, or an empty list when dir is missing; resRoot
     * null means classes only.
     */
    static List<Aar> unpackClasses(Path dir, Path classes, Path resRoot, int maxSdk, Pattern skip) throws IOException {
        List<Aar> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        List<Path> files;
        // Sorted so that runs are repeatable; when two AARs hold the same class path, the later
        // one overwrites the earlier.
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        for (Path file : files) {
            String name = file.getFileName().toString().replaceFirst("\\.aar$", "");
            String pkg = null;
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(file.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and every jar under libs/, at any depth, go into the one classes
                    // tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        // pkg stays null when the manifest is absent or has no package attribute.
                        var m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    } else if (resRoot != null && n.startsWith("res/") && n.split("/").length == 3) {
                        var v = VERSION.matcher(n.split("/")[1]);
                        if ((v.find() && Integer.parseInt(v.group(1)) > maxSdk) || skip.matcher(name + "/" + n).find()) continue;
                        Path to = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(to.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
                        // Set only after a copy, so an AAR whose res files were all skipped ends
                        // with res null and is left out of compile and link.
                        hasRes = true;
                    }
                }
            }
            out.add(new Aar(name, pkg, hasRes ? resRoot.resolve(name).resolve("res") : null));
        }
        return out;
    }

    /**
     * Leaves the stream open: closing the ZipInputStream would also close in, which the caller
     * closes itself.
     */
    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Every jar may carry these paths, so copying them would only overwrite one jar's copy
            // with another's.
            if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // Copies only the current entry, because the ZipInputStream reports end of stream at
            // the end of each entry.
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // Records each attr definition of the values files under res in seen; with fix, rewrites definitions that clash
    // with one already seen: inside declare-styleable it becomes <attr name=X/>, at top level it goes.
    static void attrs(Path res, Map<String, String> seen, boolean fix) throws Exception {
        List<Path> values;
        try (Stream<Path> s = Files.walk(res)) {
            // Every XML file whose folder name starts with "values", such as values, values-v21 or
            // values-night.
            values = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).toList();
        }
        // Kept apart from seen and merged only at the end, so files of the same res folder are
        // never checked against each other.
        Map<String, String> mine = new HashMap<>();
        for (Path f : values) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
            boolean changed = false;
            NodeList list = doc.getElementsByTagName("attr");
            // Copied to a list first because getElementsByTagName is live, and removing an attr
            // would shift its indexes.
            for (Element attr : IntStream.range(0, list.getLength()).mapToObj(i -> (Element) list.item(i)).toList()) {
                String name = attr.getAttribute("name");
                Node parent = attr.getParentNode();
                boolean top = parent.getNodeName().equals("resources");
                if (name.startsWith("android:") || !(top || parent.getNodeName().equals("declare-styleable"))) continue;
                // Inside declare-styleable, a bare attr with no format and no children only refers
                // to a definition elsewhere, so it is neither recorded nor compared.
                if (!top && !attr.hasAttribute("format") && attr.getElementsByTagName("*").getLength() == 0) continue;
                // This is the signature compared across sets: format "enum" with children a=0 and
                // b=1 gives "enum|a=0|b=1".
                StringBuilder sig = new StringBuilder(attr.getAttribute("format"));
                NodeList kids = attr.getElementsByTagName("*");
                for (int k = 0; k < kids.getLength(); k++) {
                    Element kid = (Element) kids.item(k);
                    sig.append('|').append(kid.getAttribute("name")).append('=').append(kid.getAttribute("value"));
                }
                String other = seen.get(name);
                // Equal signatures are left as they are. Only a differing one is rewritten, and a
                // rewritten name is not recorded again.
                if (fix && other != null && !other.contentEquals(sig)) {
                    if (top) parent.removeChild(attr);
                    else {
                        while (attr.hasChildNodes()) attr.removeChild(attr.getFirstChild());
                        attr.removeAttribute("format");
                    }
                    changed = true;
                    fixed.add(name);
                } else mine.putIfAbsent(name, sig.toString());
            }
            // Only rewritten files are saved, serialised again from the DOM.
            if (changed) TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(f.toFile()));
        }
        // putIfAbsent keeps the definitions from higher-priority sets that seen already holds.
        mine.forEach(seen::putIfAbsent);
    }

    static void run(List<String> cmd) {
        try {
            // stderr is merged into stdout and read fully before waitFor, so a tool that prints a
            // lot cannot block on a full pipe.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            int rc = p.waitFor();
            // The message shows only the first two words of the command, such as "aapt2 link",
            // followed by all of its output.
            if (rc != 0) throw new IllegalStateException("exit " + rc + ": " + String.join(" ", cmd.subList(0, 2)) + " ... \n" + out);
            if (!out.isBlank()) System.out.print(out);
        } catch (IOException | InterruptedException e) { throw new RuntimeException(e); }
    }

    // Makes `to` hold the files of `from`, rewriting only files whose content differs (so javac sees no change when
    // there is none); tells whether anything changed.
    static boolean syncTree(Path from, Path to) throws IOException {
        boolean changed = false;
        Set<Path> fresh = new HashSet<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                Path rel = from.relativize(f), t = to.resolve(rel);
                fresh.add(rel);
                // mismatch returns -1 for identical content, so such files are left untouched.
                if (Files.exists(t) && Files.mismatch(f, t) == -1) continue;
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                changed = true;
            }
        }
        if (Files.isDirectory(to)) try (Stream<Path> s = Files.walk(to)) {
            // The second walk removes files that aapt2 no longer produces, such as the R.java of a
            // package whose AAR was dropped.
            for (Path f : s.filter(Files::isRegularFile).toList()) if (!fresh.contains(to.relativize(f))) { Files.delete(f); changed = true; }
        }
        return changed;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts children before their parent directories, so each directory is
        // already empty when it is deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x); }
    }
}
