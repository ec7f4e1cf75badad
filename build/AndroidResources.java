/*
 * Turns the AAR dependencies and app resources into unpacked classes, one rewritten resource tree
 * per library and a generated R source set, with all cross-method data kept in static fields. main
 * reads the key=value arguments into opt. It then calls loadFrameworkAttrs to fill frameworkAttrs,
 * which sanitizeRes consults later, so that call must come first. unzipJars passes every class
 * file to scanRefs, which adds the packages whose R classes are referenced to rPackages. main
 * copies that set after the main AARs and before the test AARs, so test-only references never earn
 * an R copy. After aapt runs, the app's R.java is stripped of comments and cloned under each
 * chosen package name.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step for a plain-Maven + Robolectric build (no Gradle, no Android SDK).
 * Run as a single-file Java program (java build/AndroidResources.java ...) from exec-maven-plugin.
 *
 *  1. unzips the AARs that maven-dependency-plugin copy-dependencies (useRepositoryLayout=true) put in
 *     target/aar/main (compile/runtime scope) and target/aar/test (test scope only) into target/aar/x/
 *  2. unzips each AAR's classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test-only)
 *  3. copies each AAR's res/ into target/android/lib-res/N, rewriting aapt2-only syntax for aapt v1
 *     (<id>, <macro>, format= on android: attrs in styleables, android: attrs unknown to framework-res)
 *  4. runs Debian's aapt v1: R.java for the app package + every library package with a non-empty R.txt,
 *     and target/android/resources.ap_
 *  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
 *
 * Arguments: key=value pairs, see main().
 */
public class AndroidResources {
    /**
     * Argument map, filled once in main; lap also reads it for the verbose switch.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Public framework attribute names filled by loadFrameworkAttrs; sanitizeRes keeps an android:
     * attribute only when its name is in this set.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /** packages whose R class is referenced from AAR bytecode: these need an R.java (aapt --extra-packages) */
    static Set<String> rPackages = new TreeSet<>();

    /** finds "some/pkg/R$type" in class-file bytes */
    static void scanRefs(byte[] b) {
        // Starts at 1 so there is a byte before each match to walk back over, and stops while
        // b[i+2] is still inside the array.
        for (int i = 1; i + 3 < b.length; i++) {
            if (b[i] != '/' || b[i + 1] != 'R' || b[i + 2] != '$') continue;
            int j = i;
            // Walks j back over letters, digits, underscores and slashes to where the package name
            // starts; when the byte before com/foo/R$id is none of these, the walk stops there and
            // com.foo is added.
            while (j > 0) { byte c = b[j - 1]; if (Character.isLetterOrDigit(c) || c == '_' || c == '/') j--; else break; }
            // Requires a non-empty name that starts with a letter; ISO_8859_1 maps each byte to
            // one char, and the slashes become dots.
            if (j < i && Character.isLetter(b[j])) rPackages.add(new String(b, j, i - j, StandardCharsets.ISO_8859_1).replace('/', '.'));
        }
    }
    /**
     * Captures the API level of a trailing -vNN directory qualifier, e.g. values-v31 gives 31.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        // The key is everything before the first '=', so values may contain '='; an argument
        // without '=' makes indexOf return -1 and substring throw.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        // basedir and target have no defaults; manifest, res and assets resolve against basedir,
        // gen against target.
        Path base = Paths.get(opt.get("basedir"));
        Path target = Paths.get(opt.get("target"));
        Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
        Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
        Path appAssets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        // Highest -vNN qualifier kept when copying library resources.
        int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
        Path aarMain = target.resolve("aar/main"), aarTest = target.resolve("aar/test");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path android = target.resolve("android"), libRes = android.resolve("lib-res");
        Path gen = target.resolve(opt.getOrDefault("gen", "generated-sources/r"));
        long t0 = System.currentTimeMillis();

        // Must run before sanitizeRes, which reads frameworkAttrs.
        loadFrameworkAttrs(aapt, framework, android);

        // Both lists are sorted by path, which fixes the order of the lib-res folders and so of
        // the library -S arguments.
        List<Path> mainAars = extractAars(aarMain, target.resolve("aar/x/main"));
        List<Path> testAars = extractAars(aarTest, target.resolve("aar/x/test"));

        lap("extract aars");
        for (Path aar : mainAars) unzipJars(aar, classes);
        // Snapshot taken after the main AARs only: the test AARs unzipped next also add to
        // rPackages, but main consults only this copy.
        Set<String> referenced = new TreeSet<>(rPackages);
        for (Path aar : testAars) unzipJars(aar, testClasses);

        lap("unzip classes");
        String appPackage = readPackage(manifest);
        // Earlier outputs are removed so resources or R files from dependencies that are gone do
        // not linger.
        deleteRecursively(libRes);
        deleteRecursively(gen);
        Files.createDirectories(gen);
        List<String> resArgs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        int n = 0;
        for (Path aar : mainAars) {
            String pkg = readPackage(aar.resolve("AndroidManifest.xml"));
            Path rtxt = aar.resolve("R.txt");
            // A library gets an R copy only if its R.txt is non-empty, its package differs from
            // the app's and main-scope bytecode references its R class.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && !pkg.equals(appPackage) && referenced.contains(pkg)) extraPackages.add(pkg);
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) {
                // The three-digit prefix keeps folders unique and ordered, e.g. the first AAR with
                // a res directory and package a.b goes to 000-a.b; n advances only for AARs that
                // have res.
                Path dst = libRes.resolve(String.format("%03d-%s", n++, pkg));
                sanitizeRes(res, dst, maxApi);
                resArgs.add(dst.toString());
            }
        }
        lap("sanitize res");
        // -m with -J writes R.java into package directories under gen; --auto-add-overlay lets a
        // later -S directory add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        if (opt.containsKey("minSdk")) cmd.addAll(List.of("--min-sdk-version", opt.get("minSdk")));
        if (opt.containsKey("targetSdk")) cmd.addAll(List.of("--target-sdk-version", opt.get("targetSdk")));
        if (Files.isDirectory(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (String r : resArgs) cmd.addAll(List.of("-S", r)); // first -S wins: app, then libraries
        // Accepts a comma- or colon-separated list; blank pieces are skipped and the rest trimmed,
        // e.g. "a.b, c.d" adds a.b and c.d, and the empty default adds nothing.
        for (String extra : opt.getOrDefault("extraRPackages", "").split("[,:]")) if (!extra.isBlank()) extraPackages.add(extra.trim());
        // no --extra-packages: aapt would write the very same R.java once per package (slow); copied below instead
        Files.write(android.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        // inheritIO sends aapt's output to this console; a non-zero exit aborts the step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed, command in " + android.resolve("aapt-command.txt"));

        lap("aapt");
        // aapt v1 writes long javadoc for every styleable: strip comments to cut javac time
        try (Stream<Path> st = Files.walk(gen)) {
            for (Path r : st.filter(q -> q.toString().endsWith(".java")).collect(Collectors.toList())) {
                StringBuilder sb = new StringBuilder();
                boolean inComment = false;
                for (String line : Files.readAllLines(r)) {
                    String t = line.trim();
                    if (!inComment && t.startsWith("/*")) inComment = true;
                    if (inComment) { if (t.endsWith("*/")) inComment = false; continue; }
                    sb.append(line).append('\n');
                }
                Files.writeString(r, sb.toString());
            }
        }
        lap("strip R comments");
        // The app's R.java must exist under the app package path; its text is the template for
        // each extra package.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String appRText = Files.readString(appR);
        for (String pkg : extraPackages) {
            Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(r.getParent());
            // Only the first package declaration is rewritten and the constants stay the same, so
            // each library R class carries the app's merged ids.
            Files.writeString(r, appRText.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg + ";"));
        }
        // Lists the packages that received a copy, without the app package.
        Files.write(android.resolve("r-packages.txt"), new ArrayList<>(extraPackages));
        // Placed under test-classes so it is on the test classpath; absolute paths keep the values
        // valid whatever the test's working directory.
        Path props = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Properties pr = new Properties();
        pr.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        pr.setProperty("android_resource_apk", android.resolve("resources.ap_").toAbsolutePath().toString());
        pr.setProperty("android_custom_package", appPackage);
        try (OutputStream o = Files.newOutputStream(props)) { pr.store(o, "generated by build/AndroidResources.java"); }
        // The R package count adds one for the app package itself.
        System.out.printf("[android-resources] %d aars (%d test-only), %d res dirs, %d R packages, %d ms%n",
                mainAars.size() + testAars.size(), testAars.size(), resArgs.size(), extraPackages.size() + 1,
                System.currentTimeMillis() - t0);
    }

    /**
     * Start of the current lap; each lap call measures from here, resets it, and prints only when
     * a verbose key was passed with any value.
     */
    static long last = System.currentTimeMillis();
    static void lap(String what) { long now = System.currentTimeMillis(); if (opt.containsKey("verbose")) System.out.println("[android-resources] " + what + ": " + (now - last) + " ms"); last = now; }

    /** unzips every *.aar under dir (copy-dependencies, useRepositoryLayout) to out/<same path minus .aar>/ */
    static List<Path> extractAars(Path dir, Path out) throws IOException {
        // A missing directory (no AARs of that scope) yields an empty list and leaves out
        // untouched.
        if (!Files.isDirectory(dir)) return List.of();
        deleteRecursively(out);
        List<Path> aars;
        try (Stream<Path> s = Files.walk(dir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<Path> result = new ArrayList<>();
        for (Path aar : aars) {
            String rel = dir.relativize(aar).toString();
            // Drops the four-character .aar suffix, so a/b/lib-1.0.aar under dir extracts to
            // out/a/b/lib-1.0.
            Path d = out.resolve(rel.substring(0, rel.length() - 4));
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    // Normalized entries that would land outside d are skipped; directory entries
                    // are skipped because parents are created for each file.
                    Path f = d.resolve(e.getName()).normalize();
                    if (e.isDirectory() || !f.startsWith(d)) continue;
                    Files.createDirectories(f.getParent());
                    // Copies only the current entry from the zip stream.
                    Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            result.add(d);
        }
        return result;
    }

    static String readPackage(Path manifest) throws IOException {
        // Takes the first quoted package= value in the file text, without XML parsing.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void unzipJars(Path aar, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs")))
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars) {
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String name = e.getName();
                    // Jar manifests and .SF/.RSA/.DSA signature files describe a single jar, not
                    // the merged directory, so they are not copied.
                    if (e.isDirectory() || name.equalsIgnoreCase("META-INF/MANIFEST.MF") || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                    Path f = out.resolve(name).normalize();
                    if (!f.startsWith(out)) continue;
                    Files.createDirectories(f.getParent());
                    byte[] bytes = z.readAllBytes();
                    if (name.endsWith(".class")) scanRefs(bytes);
                    Files.write(f, bytes);
                }
            }
        }
    }

    /** public android:attr names in framework-res.apk (the API level aapt compiles against). */
    static void loadFrameworkAttrs(String aapt, String framework, Path android) throws Exception {
        Files.createDirectories(android);
        // Cached across runs: when this file exists, the dump is skipped even if the framework
        // path changed.
        Path cache = android.resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            // Error output is merged into stdout, which is read to the end before waitFor, so the
            // child cannot block on a full pipe.
            Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
            Set<String> names = new TreeSet<>();
            // Keeps the name after android:attr/ from each spec line whose resource id matches
            // this fixed prefix.
            Pattern sp = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\S+):");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) { Matcher m = sp.matcher(l); if (m.find()) names.add(m.group(1)); }
            }
            p.waitFor();
            // Fewer than 1000 names is taken as a failed dump; the exit code itself is not
            // checked.
            if (names.size() < 1000) throw new IllegalStateException("could not read attrs from " + framework);
            Files.write(cache, names);
        }
        // Always read from the cache file, so frameworkAttrs is the same whether the dump ran now
        // or earlier.
        frameworkAttrs.addAll(Files.readAllLines(cache));
    }

    /**
     * Copies one library res tree to dst in two passes: the first gathers macro definitions from
     * all values* directories, the second rewrites each file. Non-XML files are copied unchanged;
     * XML files get macros inlined and then either the values rules or the other-XML rules.
     */
    static void sanitizeRes(Path src, Path dst, int maxApi) throws IOException {
        // collect <macro name="x">value</macro> (aapt2-only) so @macro/x can be inlined
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        try (Stream<Path> s = Files.walk(src)) {
            // Only XML files whose parent directory name starts with values; a later definition of
            // the same macro name replaces an earlier one.
            for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = macroDef.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                // The first path element is the resource directory, e.g. layout-v21 or values-v31.
                String dir = rel.getName(0).toString();
                // With maxApi 29, values-v31 is skipped while values-v28 and values are kept.
                Matcher vq = VERSION_QUALIFIER.matcher(dir);
                // resources only for API levels above framework-res: drop (same view as a device at maxApi)
                if (vq.find() && Integer.parseInt(vq.group(1)) > maxApi) continue;
                Path out = dst.resolve(rel);
                Files.createDirectories(out.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f);
                // Macro definitions are removed from the copy.
                x = macroDef.matcher(x).replaceAll("");
                // Up to five passes, so macros whose values name other macros are expanded too;
                // unknown names stay as @macro/name, which keeps the loop going until the fifth
                // pass.
                for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                    m.appendTail(sb);
                    x = sb.toString();
                }
                if (dir.startsWith("values")) {
                    // The three forms of <id> (self-closing, empty body, body with text) each
                    // become an <item type="id">.
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
                    // aapt v1 only accepts fractions for dimen through <item type="dimen">
                    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                    // <attr format="..." name="android:x"/> inside declare-styleable: aapt v1 rejects a format on android: attrs
                    x = replaceAll(x, "<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>", m -> {
                        // Any format attribute is dropped from the remaining attributes; group 4
                        // keeps the self-closing slash.
                        String attrs = (m.group(1) + " " + m.group(3)).replaceAll("format=\"[^\"]*\"", "").trim();
                        if (!frameworkAttrs.contains(m.group(2))) // unknown to old framework: same R field name, local attr
                            return "<attr name=\"android_" + m.group(2) + "\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"" + m.group(4) + ">";
                        // A known framework attribute keeps its other attributes and its android:
                        // name, minus format.
                        return "<attr " + (attrs.isEmpty() ? "" : attrs + " ") + "name=\"android:" + m.group(2) + "\"" + m.group(4) + ">";
                    });
                    // style items for unknown framework attrs
                    x = replaceAll(x, "<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>",
                            m -> frameworkAttrs.contains(m.group(1)) ? m.group(0) : "");
                } else {
                    // aapt2 allows forward references to ids, aapt v1 needs @+id
                    x = x.replace("\"@id/", "\"@+id/");
                    // xml files (layout, drawable, color, anim...): drop android: attributes unknown to old framework
                    x = replaceAll(x, "\\sandroid:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"",
                            m -> frameworkAttrs.contains(m.group(1)) ? m.group(0) : "");
                }
                // Written as UTF-8 by Files.writeString, the charset readString used to read it.
                Files.writeString(out, x);
            }
        }
    }

    /**
     * Like Matcher.replaceAll with a function, but with DOTALL set and each replacement quoted so
     * $ and backslashes in it are literal.
     */
    static String replaceAll(String s, String regex, java.util.function.Function<Matcher, String> f) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * A missing path is a no-op; reverse path order deletes children before their parents.
     */
    static void deleteRecursively(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(q -> q.toFile().delete()); }
    }
}

