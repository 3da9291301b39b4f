#!/usr/bin/env python3
"""Build steps Maven runs before the compilers (generate-sources), see README.md.

  prepare.py build   stage the source roots minus build/excludes.txt, unpack the AARs' classes,
                     link the resources with aapt and write the R classes
  prepare.py all     the same, but stage every source (the all-sources error list, build/errors.sh)

Resources: aapt v1 links the app's res/ with the AARs' res/; res/values/public.xml is made here
from the code's fixed id tables (package 0x7e) for every entry whose resource exists; the linked
.ap_ and the R classes are then moved from package 0x7f to 0x7e, and a library chunk tells the
resource loader that 0x7e is this package.
"""
import hashlib, os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
ROOTS = ['001_com/src/main/java', '002_process/src/main/java', '003_themes/src/main/java']
APP = os.path.join(ROOT, '001_com/src/main')
PKG = 'com.vivo.vreader'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PIECE = re.compile(r'\.[0-9]+\.(java|kt)$')
# R classes that the first commit gives as source are not generated
GIVEN_R = {'com.vivo.ic.dm', 'com.vivo.vreader.novel.themes'}
TYPE_IDS = {0x01: 'attr', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x0a: 'id',
            0x0d: 'layout', 0x10: 'string', 0x11: 'style'}


FORKS = 4  # surefire's forkCount in pom.xml


def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()


def write_if_changed(p, text):
    if os.path.exists(p) and read(p) == text:
        return
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write(text)


def sources():
    """(staged name, path relative to ROOT) of every source file of the three roots and stubs/."""
    out = []
    for r in ROOTS:
        for d, _, fs in os.walk(os.path.join(ROOT, r)):
            for f in fs:
                if f.endswith(('.java', '.kt')) and not PIECE.search(f):
                    rel = os.path.relpath(os.path.join(d, f), ROOT)
                    out.append((r.split('/')[0] + '/' + os.path.relpath(os.path.join(d, f), os.path.join(ROOT, r)), rel))
    stubs = os.path.join(ROOT, 'stubs')
    if os.path.isdir(stubs):
        for part in sorted(os.listdir(stubs)):
            if part == 'server':
                continue
            base = os.path.join(stubs, part)
            for d, _, fs in os.walk(base):
                for f in fs:
                    if f.endswith(('.java', '.kt')):
                        out.append(('stubs/' + os.path.relpath(os.path.join(d, f), base),
                                    os.path.relpath(os.path.join(d, f), ROOT)))
    return out


def excludes():
    p = os.path.join(ROOT, 'build/excludes.txt')
    if not os.path.exists(p):
        return set()
    return {l.strip() for l in read(p).splitlines() if l.strip() and not l.startswith('#')}


def stage(mode):
    staged = os.path.join(T, 'staged')
    ex = set() if mode == 'all' else excludes()
    if mode == 'kt':  # every source but the Kotlin files that fail (build/errors.sh)
        ex = set(read(os.path.join(T, 'errors/kt-bad.txt')).split())
    want = {}
    for name, rel in sources():
        if rel not in ex:
            want[name] = rel
    # drop what is no longer wanted, copy what changed
    if os.path.isdir(staged):
        for d, _, fs in os.walk(staged):
            for f in fs:
                n = os.path.relpath(os.path.join(d, f), staged)
                if n not in want:
                    os.remove(os.path.join(d, f))
    for name, rel in want.items():
        dst = os.path.join(staged, name)
        src = os.path.join(ROOT, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) == os.path.getmtime(src) \
                and os.path.getsize(dst) == os.path.getsize(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
    for r in ('001_com', '002_process', '003_themes', 'stubs'):
        os.makedirs(os.path.join(staged, r), exist_ok=True)


def unpack_aars():
    """classes.jar and libs/*.jar of each AAR into target/classes (test AARs: test-classes).
    The app's own classes of an earlier build are removed first, so that a class whose source
    left the build can't stand in for it."""
    for kind, dest in (('main', 'classes'), ('test', 'test-classes')):
        keep_list = os.path.join(T, 'aars', '.' + kind + '-files')
        keep = set(read(keep_list).splitlines()) if os.path.exists(keep_list) else set()
        out = os.path.join(T, dest)
        if os.path.isdir(out) and kind == 'main':
            for d, _, fs in os.walk(out):
                for f in fs:
                    n = os.path.relpath(os.path.join(d, f), out)
                    if (f.endswith('.class') or f.endswith('.kotlin_module')) and n not in keep:
                        os.remove(os.path.join(d, f))
        d = os.path.join(T, 'aars', kind)
        if not os.path.isdir(d):
            continue
        out = os.path.join(T, dest)
        os.makedirs(out, exist_ok=True)
        for a in sorted(os.listdir(d)):
            stamp = os.path.join(T, 'aars', '.' + kind + '-' + a + '.done')
            if not a.endswith('.aar') or os.path.exists(stamp):
                continue
            with zipfile.ZipFile(os.path.join(d, a)) as z:
                for n in z.namelist():
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        import io
                        with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                            for m in j.namelist():
                                # classes, and the Kotlin module files that make top-level functions visible
                                if (m.endswith('.class') and not m.startswith('META-INF/')) \
                                        or (m.startswith('META-INF/') and m.endswith('.kotlin_module')):
                                    j.extract(m, out)
                                    keep.add(m)
            with open(keep_list, 'w') as fh:
                fh.write('\n'.join(sorted(keep)))
            open(stamp, 'w').close()


# ---------------------------------------------------------------- resources

def aar_res():
    """Each main AAR's res/ (patched for aapt v1) and its R.txt and package: [(pkg, resdir, rtxt)]."""
    out = []
    d = os.path.join(T, 'aars', 'main')
    if not os.path.isdir(d):
        return out
    for a in sorted(os.listdir(d)):
        if not a.endswith('.aar'):
            continue
        base = os.path.join(T, 'aar-res', a[:-4])
        if not os.path.exists(base + '/.done'):
            shutil.rmtree(base, ignore_errors=True)
            os.makedirs(base)
            with zipfile.ZipFile(os.path.join(d, a)) as z:
                for n in z.namelist():
                    if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml'):
                        z.extract(n, base)
            patch_res(os.path.join(base, 'res'))
            open(base + '/.done', 'w').close()
        man = os.path.join(base, 'AndroidManifest.xml')
        pkg = re.search(r'package="([^"]+)"', read(man)).group(1) if os.path.exists(man) else None
        rtxt = os.path.join(base, 'R.txt')
        res = os.path.join(base, 'res')
        if a.startswith('support-'):
            # the old support library is there for Glide 3's class names alone
            continue
        out.append((pkg, res if os.path.isdir(res) else None, rtxt if os.path.exists(rtxt) else None))
    return out


def patch_res(res):
    """aapt v1 (API 29) trips on newer values: ids, re-declared android attrs, macros."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        v = re.search(r'-v(\d+)(-|$)', d)
        if v and int(v.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d, _, fs in os.walk(res):
        for f in fs:
            if f.endswith('.xml') and '<macro' in read(os.path.join(d, f)):
                p = os.path.join(d, f)
                s = read(p)
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s))
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s))
    for d, _, fs in os.walk(res):
        for f in fs:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = read(p)
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
            t = t.replace('android:lStar', 'android_lStar')
            t = re.sub(r'<dimen name="([^"]+)">([0-9.]+)%</dimen>', r'<item name="\1" type="dimen" format="fraction">\2%</item>', t)
            if os.path.basename(d).startswith('layout'):
                t = t.replace('"@id/', '"@+id/')
            if macros:
                t = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            if t != s:
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(t)


def rename_unknown_attrs(res_dirs, names):
    for res in res_dirs:
        for d, _, fs in os.walk(res):
            for f in fs:
                if f.endswith('.xml'):
                    p = os.path.join(d, f)
                    s = read(p)
                    t = s
                    for n in names:
                        t = t.replace('android:' + n + '"', 'android_' + n + '"')
                    if t != s:
                        with open(p, 'w', encoding='utf-8') as fh:
                            fh.write(t)


def compat_attrs(app_res, names):
    """Local attrs for the android: attrs newer than aapt's framework (android:lStar -> android_lStar)."""
    with open(os.path.join(app_res, 'values', 'compat_attrs.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names):
            f.write('    <attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension"/>\n' % n)
        f.write('</resources>\n')


def id_tables():
    """{(type, name): id} from every fixed id table of the code (0x7e ids)."""
    ids = {}
    num = re.compile(r'\b(\w+)\s*=\s*(0x7[eE][0-9a-fA-F]{6}|211[0-9]{7})\s*;')
    for name, rel in sources():
        s = read(os.path.join(ROOT, rel))
        if '211' not in s and '0x7e' not in s.lower():
            continue
        for m in num.finditer(s):
            v = int(m.group(2), 0)
            if v >> 24 != 0x7e:
                continue
            t = TYPE_IDS.get((v >> 16) & 0xff)
            if t:
                ids.setdefault((t, m.group(1)), v)
    return ids


def parse_rtxt(p):
    """[(javatype, type, name, value)] of an R.txt."""
    out = []
    for l in read(p).splitlines():
        parts = l.split(' ', 3)
        if len(parts) == 4:
            out.append(tuple(parts))
    return out


def aapt(manifest, res_dirs, gen, out, extra=None, assets=None):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', out + '/resources.ap_',
           '--output-text-symbols', out]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    for r in res_dirs:
        cmd += ['-S', r]
    if assets and os.path.isdir(assets):
        cmd += ['-A', assets]
    return subprocess.run(cmd, capture_output=True, text=True)


THEMES_ROOT = os.path.join(ROOT, '003_themes/src')
THEMES = ['whiteColorTheme', 'blackColorTheme', 'yellowColorTheme', 'redColorTheme', 'greenColorTheme']


def theme_skins():
    """The reading themes: one APK per theme (003_themes/src/<theme>/res over src/main/res, ids
    pinned from the package's R.java), shipped as the app's assets/novel_skin/<theme>.skin."""
    manifest = os.path.join(THEMES_ROOT, 'main/AndroidManifest.xml')
    out = os.path.join(T, 'assets')
    shutil.rmtree(out, ignore_errors=True)
    app_assets = os.path.join(APP, 'assets')
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, out)
    if not os.path.exists(manifest):
        return out
    rjava = read(os.path.join(THEMES_ROOT, 'main/java/com/vivo/vreader/novel/themes/R.java'))
    ids = []
    for m in re.finditer(r'class (\w+) \{(.*?)\n  \}', rjava, re.S):
        for f in re.finditer(r'int (\w+) = (\d+);', m.group(2)):
            ids.append((m.group(1), f.group(1), int(f.group(2))))
    os.makedirs(os.path.join(out, 'novel_skin'), exist_ok=True)
    for theme in THEMES:
        work = os.path.join(T, 'themes', theme)
        shutil.rmtree(work, ignore_errors=True)
        res = os.path.join(work, 'res')
        shutil.copytree(os.path.join(THEMES_ROOT, 'main/res'), res)
        over = os.path.join(THEMES_ROOT, theme, 'res')
        dirs = [over] if os.path.isdir(over) else []
        r = aapt(manifest, dirs + [res], work, work)
        if r.returncode != 0:
            sys.stderr.write(r.stderr)
            sys.exit('aapt failed for theme ' + theme)
        have = {(t, n) for _, t, n, _ in parse_rtxt(os.path.join(work, 'R.txt'))}
        with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for t, n, v in ids:
                # aapt v1 keeps type 1 for attr: a colour the R numbers as type 1 takes aapt's id
                if (t, n) in have and ((v >> 16) & 0xff != 1 or t == 'attr'):
                    f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
            f.write('</resources>\n')
        r = aapt(manifest, dirs + [res], work, work)
        if r.returncode != 0:
            sys.stderr.write(r.stderr)
            sys.exit('aapt failed for theme ' + theme)
        shutil.copy(os.path.join(work, 'resources.ap_'), os.path.join(out, 'novel_skin', theme + '.skin'))
    return out


def resources():
    res_out = os.path.join(T, 'res')
    gen = os.path.join(T, 'generated-sources', 'r')
    os.makedirs(res_out, exist_ok=True)
    app_res = os.path.join(T, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    src_res = os.path.join(APP, 'res')
    if os.path.isdir(src_res):
        shutil.copytree(src_res, app_res)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    libs = aar_res()
    res_dirs = [app_res] + [r for _, r, _ in libs if r]
    manifest = os.path.join(APP, 'AndroidManifest.xml')
    tmpgen = os.path.join(T, 'res', 'gen0')
    renamed = set()
    for r in res_dirs[1:]:
        for d, _, fs in os.walk(r):
            for f in fs:
                if f.endswith('.xml'):
                    renamed |= set(re.findall(r'"android_(\w+)"', read(os.path.join(d, f))))
    # first pass: which resources exist; aapt v1 does not know attrs newer than API 29
    compat_attrs(app_res, renamed)
    for _ in range(5):
        shutil.rmtree(tmpgen, ignore_errors=True)
        os.makedirs(tmpgen)
        r = aapt(manifest, res_dirs, tmpgen, res_out)
        unknown = set(re.findall(r"No resource found that matches the given name: attr 'android:(\w+)'", r.stderr))
        unknown |= set(re.findall(r"No resource identifier found for attribute '(\w+)' in package 'android'", r.stderr))
        if r.returncode == 0 or not unknown:
            break
        rename_unknown_attrs(res_dirs[1:], unknown)
        renamed |= unknown
        compat_attrs(app_res, renamed)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed (first pass)')
    have = {(t, n) for _, t, n, _ in parse_rtxt(os.path.join(res_out, 'R.txt'))}
    pub = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (t, n), v in sorted(id_tables().items(), key=lambda e: e[1]):
        if (t, n) in have:
            pub.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, (v & 0x00ffffff) | 0x7f000000))
    pub.append('</resources>')
    # an id that only stands as @+id in a layout must be declared in values for public.xml
    ids = [n for (t, n), v in id_tables().items() if t == 'id' and (t, n) in have]
    with open(os.path.join(app_res, 'values', 'public_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % n)
        f.write('</resources>\n')
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w') as f:
        f.write('\n'.join(pub) + '\n')
    shutil.rmtree(tmpgen, ignore_errors=True)
    os.makedirs(tmpgen)
    r = aapt(manifest, res_dirs, tmpgen, res_out, assets=theme_skins())
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    shutil.rmtree(tmpgen, ignore_errors=True)
    rewrite_apk(os.path.join(res_out, 'resources.ap_'), PKG)
    rtxt = parse_rtxt(os.path.join(res_out, 'R.txt'))
    values = {(t, n): v for _, t, n, v in rtxt}
    # the R classes: the app's packages (every R the code imports) with all fields, each AAR's
    # package with its own R.txt names
    write_r(gen, PKG, rtxt)
    for p in sorted(app_r_packages() - {PKG} - GIVEN_R):
        write_r(gen, p, rtxt)
    done = {PKG} | app_r_packages()
    for pkg, _, lib_rtxt in libs:
        if pkg and lib_rtxt and pkg not in done:
            done.add(pkg)
            rows = [row for row in parse_rtxt(lib_rtxt) if (row[1], row[2]) in values]
            write_r(gen, pkg, [(j, t, n, values[(t, n)]) for j, t, n, _ in rows])
    test_config(manifest, os.path.join(res_out, 'resources.ap_'))


def app_r_packages():
    pk = set()
    pat = re.compile(r'^import\s+([\w.]+)\.R\s*;?\s*$', re.M)
    for name, rel in sources():
        for m in pat.finditer(read(os.path.join(ROOT, rel))):
            if not m.group(1).startswith(('android', 'androidx', 'com.google')):
                pk.add(m.group(1))
    # an R that a file names without importing one is its own package's
    bare = re.compile(r'(?<![\w.])R\.(?:id|string|layout|drawable|color|dimen|style|styleable|attr|anim|array|raw|plurals)\.')
    own_r = re.compile(r'^import\s+[\w.]+\.R(?:\.\w+)?\s*;?\s*$', re.M)
    for name, rel in sources():
        s = read(os.path.join(ROOT, rel))
        if bare.search(s) and not own_r.search(s):
            m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
            if m:
                pk.add(m.group(1))
    return pk


def to7e(v):
    return re.sub(r'0x7f', '0x7e', v)


def write_r(gen, pkg, rows):
    by = {}
    for j, t, n, v in rows:
        by.setdefault(t, []).append((j, n, to7e(v)))
    out = ['/* Written by build/prepare.py from aapt\'s R.txt. */', 'package %s;' % pkg, '',
           'public final class R {']
    for t in sorted(by):
        out.append('    public static final class %s {' % t)
        for j, n, v in by[t]:
            if j == 'int[]':
                out.append('        public static final int[] %s = %s;' % (n, v))
            else:
                out.append('        public static final int %s = %s;' % (n, v))
        out.append('    }')
    out.append('}')
    write_if_changed(os.path.join(gen, pkg.replace('.', '/'), 'R.java'), '\n'.join(out) + '\n')


def test_config(manifest, apk):
    p = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    write_if_changed(p, 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                     % (manifest, apk, PKG))


# ---------------------------------------------------------------- 0x7f -> 0x7e

def fix_id(v):
    return (v & 0x00ffffff) | 0x7e000000 if v >> 24 == 0x7f else v


def fix_value(b, off):
    """A Res_value at off: size u16, res0 u8, dataType u8, data u32."""
    dt = b[off + 3]
    if dt in (1, 2, 7, 8):
        v = struct.unpack_from('<I', b, off + 4)[0]
        struct.pack_into('<I', b, off + 4, fix_id(v))


def rewrite_arsc(data, pkg_name):
    b = bytearray(data)
    hsz, total, count = struct.unpack_from('<HII', b, 2)
    off = hsz
    out = bytearray(b[:hsz])
    while off < len(b):
        ctype, chsz, csz = struct.unpack_from('<HHI', b, off)
        chunk = bytearray(b[off:off + csz])
        if ctype == 0x0200:
            chunk = rewrite_package(chunk, pkg_name)
        out += chunk
        off += csz
    struct.pack_into('<I', out, 4, len(out))
    return bytes(out)


def rewrite_package(p, pkg_name):
    hsz = struct.unpack_from('<H', p, 2)[0]
    if struct.unpack_from('<I', p, 8)[0] == 0x7f:
        struct.pack_into('<I', p, 8, 0x7e)
    off = hsz
    while off < len(p):
        ctype, chsz, csz = struct.unpack_from('<HHI', p, off)
        if ctype == 0x0201:
            fix_type_chunk(p, off, chsz)
        off += csz
    name = pkg_name.encode('utf-16-le')[:254].ljust(256, b'\0')
    lib = struct.pack('<HHII', 0x0203, 12, 12 + 4 + 256, 1) + struct.pack('<I', 0x7e) + name
    p += lib
    struct.pack_into('<I', p, 4, len(p))
    return p


def fix_type_chunk(p, off, chsz):
    flags = p[off + 9]
    count, start = struct.unpack_from('<II', p, off + 12)
    for i in range(count):
        if flags & 0x01:  # sparse
            idx, eoff = struct.unpack_from('<HH', p, off + chsz + 4 * i)
            eoff *= 4
        else:
            eoff = struct.unpack_from('<I', p, off + chsz + 4 * i)[0]
            if eoff == 0xffffffff:
                continue
        e = off + start + eoff
        esize, eflags = struct.unpack_from('<HH', p, e)
        if eflags & 0x0001:
            parent, n = struct.unpack_from('<II', p, e + 8)
            struct.pack_into('<I', p, e + 8, fix_id(parent))
            m = e + esize
            for _ in range(n):
                struct.pack_into('<I', p, m, fix_id(struct.unpack_from('<I', p, m)[0]))
                fix_value(p, m + 4)
                m += 12
        else:
            fix_value(p, e + esize)


def rewrite_xml(data):
    b = bytearray(data)
    if len(b) < 8 or struct.unpack_from('<H', b, 0)[0] != 0x0003:
        return data
    off = struct.unpack_from('<H', b, 2)[0]
    while off + 8 <= len(b):
        ctype, chsz, csz = struct.unpack_from('<HHI', b, off)
        if csz == 0:
            break
        if ctype == 0x0180:
            for i in range((csz - chsz) // 4):
                q = off + chsz + 4 * i
                struct.pack_into('<I', b, q, fix_id(struct.unpack_from('<I', b, q)[0]))
        elif ctype == 0x0102:
            ext = off + chsz
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(acount):
                a = ext + astart + i * asize
                fix_value(b, a + 12)
        elif ctype == 0x0104:
            fix_value(b, off + chsz + 4)
        off += csz
    return bytes(b)


def rewrite_apk(path, pkg_name):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = rewrite_arsc(data, pkg_name)
            elif info.filename.endswith('.xml'):
                data = rewrite_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, path)


def stub_network():
    """Points every host the code names at this machine (a hosts file for the JVM's
    jdk.net.hosts.file) and makes the stand-in server's certificate for those hosts, which the
    tests' JVM trusts (see stubs/server)."""
    out = os.path.join(T, 'stub-server')
    os.makedirs(out, exist_ok=True)
    hosts = set()
    url = re.compile(r'"https?://([A-Za-z0-9.-]+)')
    # hosts the code joins to a scheme elsewhere: "books-service.example", "media-a.example/..."
    bare = re.compile(r'"((?:[a-z0-9-]+\.)+(?:example|com|cn|net))(?=["/:?])')
    # websocket hosts ("wss://tts-server.example/tts") go to a second address (ws-address), where
    # StubServer's websocket listener is, as the first one's port 443 serves plain HTTPS
    ws = re.compile(r'"wss://([A-Za-z0-9.-]+)')
    wss = set()
    for name, rel in sources():
        text = read(os.path.join(ROOT, rel))
        hosts |= set(url.findall(text)) | set(bare.findall(text))
        wss |= set(ws.findall(text))
    wss -= hosts
    hosts = sorted(h for h in hosts | wss if not re.fullmatch(r'[0-9.]+', h) and '.' in h)
    # a loopback address of this checkout's own, so that two checkouts' tests can run at once
    n = int(hashlib.sha1(ROOT.encode()).hexdigest(), 16)
    addr = '127.%d.%d.%d' % (1 + n % 254, (n >> 8) % 256, 1 + (n >> 16) % 254)
    ws_addr = lambda a: '127.%d.%d.%s' % (1 + n % 254, (n >> 8) % 256 ^ 128, a.split('.')[3])
    write_if_changed(os.path.join(out, 'address'), addr)
    write_if_changed(os.path.join(out, 'ws-address'), ws_addr(addr))
    write_if_changed(os.path.join(out, 'hosts'), '127.0.0.1 localhost\n' + ''.join('%s %s\n' % (ws_addr(addr) if h in wss else addr, h) for h in hosts))
    # one address for each of surefire's parallel test JVMs (address-N, hosts-N; see pom.xml)
    for k in range(1, FORKS + 1):
        a = '127.%d.%d.%d' % (1 + n % 254, (n >> 8) % 256, 1 + ((n >> 16) + k) % 254)
        write_if_changed(os.path.join(out, 'address-%d' % k), a)
        write_if_changed(os.path.join(out, 'ws-address-%d' % k), ws_addr(a))
        write_if_changed(os.path.join(out, 'hosts-%d' % k), '127.0.0.1 localhost\n' + ''.join('%s %s\n' % (ws_addr(a) if h in wss else a, h) for h in hosts))
    ks = os.path.join(out, 'server.jks')
    san = ','.join('dns:' + h for h in ['localhost'] + hosts)
    stamp = os.path.join(out, 'server.san')
    if not os.path.exists(ks) or not os.path.exists(stamp) or read(stamp) != san:
        if os.path.exists(ks):
            os.remove(ks)
        subprocess.run(['keytool', '-genkeypair', '-alias', 'stub', '-keyalg', 'RSA', '-keysize', '2048',
                        '-dname', 'CN=stub-server', '-ext', 'SAN=' + san, '-validity', '3650',
                        '-storetype', 'PKCS12', '-keystore', ks, '-storepass', 'changeit',
                        '-keypass', 'changeit'], check=True, capture_output=True)
        with open(stamp, 'w') as f:
            f.write(san)


def native():
    """Builds the speech SDK's Opus stand-in (stubs/speech/native/vopus.c) into target/native/libvopus.so
    with gcc and the JDK's JNI headers; the tests' JVM has target/native on java.library.path."""
    src = os.path.join(ROOT, 'stubs/speech/native/vopus.c')
    out = os.path.join(T, 'native', 'libvopus.so')
    if os.path.exists(out) and os.path.getmtime(out) >= os.path.getmtime(src):
        return
    homes = [os.environ.get('JAVA_HOME', ''), os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))]
    inc = next(os.path.join(h, 'include') for h in homes if os.path.exists(os.path.join(h, 'include', 'jni.h')))
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run(['gcc', '-shared', '-fPIC', '-O2', '-I', inc, '-I', os.path.join(inc, 'linux'), '-o', out, src], check=True)


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else 'build'
    stage(mode)
    unpack_aars()
    resources()
    stub_network()
    native()


if __name__ == '__main__':
    main()
