import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time helper run by exec-maven-plugin with the JDK's single-file launcher (java AarPrep.java ...).
 *  1. every main AAR: classes.jar + libs/*.jar  -> target/classes   (so kotlinc, javac, surefire see them)
 *                      res/, AndroidManifest.xml -> target/aar/<name>/
 *  2. every test AAR:  classes.jar + libs/*.jar  -> target/test-classes
 *     (META-INF/services files are merged, not overwritten)
 *  3. aapt package: app manifest/res/assets + each AAR's res, -I framework-res.apk (Debian, API 29)
 *     -> app R.java (-J), resources apk (-F), R.txt; library R classes are generated from each AAR's R.txt
 *  The AAR res copies are rewritten for aapt 1 and the API-29 framework, see fixResForAapt1().
 * Args: key=value pairs, see main().
 */
public class AarPrep {
    static Map<String, String> a = new HashMap<>();
    static int fwApi;                                     // API level of the -I framework
    static Set<String> fwAttrs = new HashSet<>();         // android:attr names it defines
    static Set<String> skippedDirs = new TreeSet<>(), droppedAttrs = new TreeSet<>();
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

    static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new RuntimeException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }

    public static void main(String[] args) throws Exception {
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path aars = Path.of(a.get("aars")), testAars = Path.of(a.get("testAars")), work = Path.of(a.get("work"));
        Path classes = Path.of(a.get("classes")), testClasses = Path.of(a.get("testClasses"));
        Path manifest = Path.of(a.get("manifest")), res = Path.of(a.get("res")), assets = Path.of(a.get("assets"));
        Path rOut = Path.of(a.get("rOut")), apk = Path.of(a.get("apk")), fw = Path.of(a.get("framework"));
        String aapt = a.getOrDefault("aapt", "aapt");
        Path stamp = work.resolve(".stamp");
        Path pom = Path.of(a.get("pom"));
        long newestLibs = newest(aars, testAars, fw, pom, pom.resolveSibling("tools/AarPrep.java"));
        long newest = Math.max(newestLibs, newest(manifest, res, assets));
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest && Files.exists(apk)) {
            System.out.println("[AarPrep] up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // the libraries are unpacked again only when they (or this tool) changed; app resources alone rerun aapt
        Path libStamp = work.resolve(".libs-stamp");
        boolean unpack = !(Files.exists(libStamp) && Files.getLastModifiedTime(libStamp).toMillis() >= newestLibs);
        if (unpack && Files.isDirectory(work))   // start clean: no stale copies (e.g. res dirs that are now left out)
            try (Stream<Path> s = Files.walk(work)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
        Files.createDirectories(work);
        // what the -I framework offers: its API level (manifest versionCode) and its attr names
        Matcher vc = Pattern.compile("android:versionCode\\(0x0101021b\\)=\\(type 0x10\\)0x([0-9a-f]+)")
            .matcher(run(aapt, "dump", "xmltree", fw.toString(), "AndroidManifest.xml"));
        fwApi = Integer.parseInt(a.getOrDefault("frameworkApi", vc.find() ? "" + Integer.parseInt(vc.group(1), 16) : "29"));
        Matcher am = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([^:\\s]+):").matcher(run(aapt, "dump", "resources", fw.toString()));
        while (am.find()) fwAttrs.add(am.group(1));
        System.out.println("[AarPrep] framework " + fw + ": API " + fwApi + ", " + fwAttrs.size() + " attrs");
        List<String> resArgs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Map<String, StringBuilder> services = new HashMap<>();
        for (Path aar : list(aars)) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            if (unpack) unpackAar(aar, dir, classes, services);
            if (Files.isDirectory(dir.resolve("res"))) {
                resArgs.add("-S"); resArgs.add(dir.resolve("res").toString());
                Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        if (unpack) {
            writeServices(services, classes);
            fixResForAapt1(work);
            Map<String, StringBuilder> testServices = new HashMap<>();
            for (Path aar : list(testAars)) {
                unpackAar(aar, work.resolve("test").resolve(aar.getFileName().toString()), testClasses, testServices);
            }
            writeServices(testServices, testClasses);
        }
        Files.createDirectories(rOut); Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f",
            "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
            "-M", manifest.toString(), "-S", res.toString()));
        cmd.add("-S"); cmd.add(declareReferencedIds(work, res).toString());
        cmd.addAll(resArgs);
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // the same R also for library packages of this source tree whose files use their own package's R
        if (a.containsKey("extraPackages")) { cmd.add("--extra-packages"); cmd.add(a.get("extraPackages")); }
        cmd.addAll(List.of("-I", fw.toString(), "-J", rOut.toString(), "-F", apk.toString()));
        // app R.java from aapt (-m: package dirs); library R classes are generated below from each AAR's R.txt
        // (aapt1's --extra-packages would write a full 2.6 MB copy of R per library)
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        cmd.addAll(List.of("-m", "--output-text-symbols", symbols.toString()));
        System.out.println("[AarPrep] " + list(aars).size() + " AARs, " + packages.size() + " with resources; left out: "
            + skippedDirs.size() + " res dirs above API " + fwApi + " " + skippedDirs + ", styleable attrs not in the framework "
            + droppedAttrs);
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed, command in " + work.resolve("aapt-command.txt"));
        writeLibraryRs(symbols.resolve("R.txt"), work, aars, rOut);
        Files.writeString(stamp, "");
        if (unpack) Files.writeString(libStamp, "");
        System.out.println("[AarPrep] done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * AAR res/ is written by aapt2/AGP; Debian's aapt (1) rejects a few aapt2-only forms. Rewrite them:
     *  - <id name="x"/>                      -> <item type="id" name="x"/>
     *  - <macro name="m">v</macro>           -> removed; every @macro/m in any res XML replaced by v (what aapt2 does)
     *  - <attr format=".." name="android:x"/> in a declare-styleable -> format dropped (framework attr)
     *  - the same <attr> twice in one declare-styleable -> second one dropped
     *  - <dimen name="x">30%</dimen>         -> <item name="x" type="dimen">30%</item>
     *  - <attr name="android:x"/> in a declare-styleable, x not in the -I framework (API 29) -> dropped
     *  - <string> with several non-positional substitutions (%s %s) -> formatted="false" (aapt2 only warns)
     *  (res dirs qualified above the framework's API, e.g. color-v31, values-v34, are not even copied: unpackAar)
     */
    static void fixResForAapt1(Path work) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(work)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/")).toList();
        }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path x : xmls) {
            if (!x.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        Pattern styleable = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
        Pattern attr = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
        for (Path x : xmls) {
            String s = Files.readString(x), o = s;
            if (x.getParent().getFileName().toString().startsWith("values")) {
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                s = macro.matcher(s).replaceAll("");
                Matcher sm = Pattern.compile("<string(\\s+name=\"[^\"]+\")>(.*?)</string>", Pattern.DOTALL).matcher(s);
                StringBuilder ss = new StringBuilder();
                while (sm.find()) {
                    long subs = Pattern.compile("%(?!\\d+\\$)[-#+ 0,(]*\\d*(\\.\\d+)?[sdfxXc]").matcher(sm.group(2)).results().count();
                    sm.appendReplacement(ss, Matcher.quoteReplacement(subs > 1 ? "<string" + sm.group(1) + " formatted=\"false\">" + sm.group(2) + "</string>" : sm.group()));
                }
                sm.appendTail(ss);
                s = ss.toString();
                // <dimen>30%</dimen> -> <item type="dimen">30%</item> (aapt1: "Fraction types not allowed")
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                Matcher m = styleable.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    Set<String> seen = new HashSet<>();
                    Matcher am = attr.matcher(m.group(2));
                    StringBuilder body = new StringBuilder();
                    while (am.find()) {
                        String name = am.group(1), rep = am.group();
                        if (!seen.add(name)) rep = "";
                        else if (name.startsWith("android:") && !fwAttrs.contains(name.substring(8))) {
                            rep = "";   // newer than the framework (e.g. android:lStar, API 31); library R keeps it, see writeLibraryRs
                            droppedAttrs.add(name);
                        }
                        else if (name.startsWith("android:")) rep = rep.replaceAll("\\sformat=\"[^\"]*\"", "");
                        am.appendReplacement(body, Matcher.quoteReplacement(rep));
                    }
                    am.appendTail(body);
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            if (s.contains("@macro/")) {
                Matcher m = macroRef.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.get(m.group(1));
                    if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + x);
                    m.appendReplacement(sb, Matcher.quoteReplacement(v));
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            if (!s.equals(o)) Files.writeString(x, s);
        }
    }

    /** aapt1 fails on @id/x used before the @+id/x that declares it (aapt2 does not): declare all such ids up front. */
    static Path declareReferencedIds(Path work, Path appRes) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern ref = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        for (Path root : List.of(work, appRes)) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path x : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ref.matcher(Files.readString(x));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path dir = work.resolve("_ids/res/values");
        Files.createDirectories(dir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(dir.resolve("aapt1_ids.xml"), sb.append("</resources>\n").toString());
        return dir.getParent();
    }

    /**
     * For every AAR with resources: package.R with the symbols listed in its R.txt, ids taken from the app's R.txt
     * (like AGP). Styleables are rebuilt from the AAR's own R.txt instead, because the app's (aapt -I API 29) lacks
     * newer framework attrs that library code still reads (androidx.core: ColorStateListItem_android_lStar on SDK 31+):
     * framework attr ids (0x01......) kept as listed, library attrs mapped by name to the app's attr ids,
     * the array sorted ascending by id (obtainStyledAttributes needs that) and the index fields recomputed.
     */
    static void writeLibraryRs(Path appRtxt, Path work, Path aars, Path rOut) throws IOException {
        Map<String, String> vals = new HashMap<>();   // "type name" -> "int|int[]\tvalue"
        for (String l : Files.readAllLines(appRtxt)) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) vals.put(f[1] + " " + f[2], f[0] + "\t" + f[3]);
        }
        Pattern pkgP = Pattern.compile("\\spackage=\"([^\"]+)\"");
        int missing = 0;
        List<String> missingAttrs = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (Path aar : list(aars)) {
            Path dir = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path rtxt = dir.resolve("R.txt");
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
            Matcher m = pkgP.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (!m.find() || !done.add(m.group(1))) continue;
            String pkg = m.group(1);
            Map<String, StringBuilder> types = new TreeMap<>();
            // styleables: "int[] styleable S { ids }" followed by its "int styleable S_attr index" lines
            Map<String, long[]> arrays = new LinkedHashMap<>();
            Map<String, TreeMap<Integer, String>> children = new HashMap<>();
            String current = null;
            for (String l : Files.readAllLines(rtxt)) {
                String[] f = l.split(" ", 4);
                if (f.length < 3) continue;
                if (f[1].equals("styleable")) {
                    if (f[0].equals("int[]")) {
                        current = f[2];
                        String body = f.length > 3 ? f[3].replaceAll("[{}\\s]", "") : "";
                        arrays.put(current, body.isEmpty() ? new long[0]
                            : Arrays.stream(body.split(",")).mapToLong(x -> Long.decode(x)).toArray());
                        children.put(current, new TreeMap<>());
                    } else if (current != null && f[2].startsWith(current + "_")) {
                        children.get(current).put(Integer.parseInt(f[3].trim()), f[2]);
                    }
                    continue;
                }
                String v = vals.get(f[1] + " " + f[2]);
                if (v == null) { missing++; continue; }
                String[] tv = v.split("\t", 2);
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                     .append("    public static final int ").append(f[2]).append(" = ").append(tv[1]).append(";\n");
            }
            StringBuilder st = new StringBuilder();
            for (var e : arrays.entrySet()) {
                String name = e.getKey();
                long[] ids = e.getValue();
                TreeMap<Integer, String> ch = children.get(name);
                List<Map.Entry<Long, String>> items = new ArrayList<>();   // (final id, index field or null)
                for (int i = 0; i < ids.length; i++) {
                    String field = ch.get(i);
                    long id = ids[i];
                    if ((id >>> 24) != 0x01) {      // library attr: the app's id for the attr of that name
                        String v = field == null ? null : vals.get("attr " + field.substring(name.length() + 1));
                        // not in the app (e.g. material's R.txt has constraintlayout 2.0's animate_relativeTo, renamed
                        // in 2.1): left out of the array, no index field - like any symbol the app lacks
                        if (v == null) { missingAttrs.add(pkg + ":" + field); continue; }
                        id = Long.decode(v.split("\t", 2)[1].trim());
                    }
                    items.add(Map.entry(id, field == null ? "" : field));
                }
                items.sort(Map.Entry.comparingByKey());   // stable: equal ids keep their order
                st.append("    public static final int[] ").append(name).append(" = { ")
                  .append(items.stream().map(x -> "0x" + Long.toHexString(x.getKey())).collect(Collectors.joining(", ")))
                  .append(" };\n");
                for (int i = 0; i < items.size(); i++)
                    if (!items.get(i).getValue().isEmpty())
                        st.append("    public static final int ").append(items.get(i).getValue()).append(" = ").append(i).append(";\n");
            }
            if (st.length() > 0) types.put("styleable", st);
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (var e : types.entrySet())
                src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            src.append("}\n");
            Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
        System.out.println("[AarPrep] library R classes: " + done.size() + " (symbols not in app R.txt, skipped: " + missing
            + "; styleable entries whose attr the app lacks, left out: " + missingAttrs + ")");
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
    }

    static long newest(Path... ps) throws IOException {
        long n = 0;
        for (Path p : ps) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path q : (Iterable<Path>) s::iterator) n = Math.max(n, Files.getLastModifiedTime(q).toMillis());
            }
        }
        return n;
    }

    static void unpackAar(Path aar, Path dir, Path classesOut, Map<String, StringBuilder> services) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { unjar(in, classesOut, services); }
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    if (n.startsWith("res/")) {   // res/<type-qualifiers>/file: leave out dirs above the framework's API
                        String resDir = n.split("/")[1];
                        Matcher m = API_QUALIFIER.matcher(resDir);
                        if (m.find() && Integer.parseInt(m.group(1)) > fwApi) { skippedDirs.add(resDir); continue; }
                    }
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void unjar(InputStream jar, Path out, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
            if (n.startsWith("META-INF/services/")) {
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(z.readAllBytes())).append('\n');
                continue;
            }
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void writeServices(Map<String, StringBuilder> services, Path out) throws IOException {
        for (var e : services.entrySet()) {
            Path p = out.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, e.getValue().toString());
        }
    }
}
