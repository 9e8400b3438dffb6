#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path and Debian's aapt 1 cannot read current library resources, so
this step: unpacks each AAR's classes into target/classes (test-only AARs into
target/test-classes), rewrites the libraries' res/ into a form aapt 1 accepts, runs aapt over the
app's res/ and the libraries' res/ to make R.java and the resource package, writes an R class for
each library package from its R.txt, and writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.pelrolin.app'
GREY = '#FF808080'


def aar_list(name):
    text = open(os.path.join(T, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aars', name)
    stamp = os.path.join(out, '.unpacked')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_res(os.path.join(out, 'res'))
        open(stamp, 'w').close()
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for member in z.namelist():
                if member.endswith('/') or (member.startswith('META-INF/') and not member.endswith('.kotlin_module')):
                    continue
                target = os.path.join(classes_dir, member)
                if not os.path.exists(target):
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, 'wb') as f:
                        f.write(z.read(member))
    return out


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>')


def fix_res(res):
    """Rewrites aapt2-only or too-new syntax of a library's res/ for aapt 1."""
    if not os.path.isdir(res):
        return
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros, fractions = {}, set()
    for path in files:
        fractions.update(re.findall(r'name="([^"]+)" type="fraction">[\d.]+%<', open(path, encoding='utf-8').read()))
        for m in MACRO.finditer(open(path, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for path in files:
        text = open(path, encoding='utf-8').read()
        new = MACRO.sub('', text)
        for _ in range(3):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        for name in re.findall(r'<dimen\s+name="([^"]+)"\s*>[\d.]+%</dimen>', new):
            fractions.add(name)
        new = re.sub(r'<dimen\s+name="([^"]+)"\s*>([\d.]+%)</dimen>', r'<item name="\1" type="fraction">\2</item>', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr\s+name="android:lStar"\s*/>', '<attr name="android_lStar"/>', new)
        new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        new = re.sub(r'<item\s+name="android:lStar"[^>]*>[^<]*</item>', '', new)
        new = re.sub(r'@android:color/system_[\w]+', GREY, new)
        for name in fractions:
            new = new.replace(f'@dimen/{name}<', f'@fraction/{name}<')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def manifest_package(folder):
    m = re.search(r'package="([^"]+)"', open(os.path.join(folder, 'AndroidManifest.xml')).read())
    return m.group(1)


def declared_ids(res_dirs, out_dir):
    """Declares every @id/x that layouts name, since aapt 1 wants an id declared before a reference."""
    names = set()
    for res in res_dirs:
        for d, _, fs in os.walk(res):
            for f in fs:
                if f.endswith('.xml'):
                    names.update(re.findall(r'"@id/([\w.]+)"', open(os.path.join(d, f), encoding='utf-8').read()))
    os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
    with open(os.path.join(out_dir, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n<attr name="android_lStar" format="float"/>\n')
        f.writelines(f'<item type="id" name="{n}"/>\n' for n in sorted(names))
        f.write('</resources>\n')


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, wanted, symbols, out):
    lines = [f'package {package};\n', 'public final class R {']
    by_type = {}
    for (rtype, name) in wanted:
        if (rtype, name) in symbols:
            by_type.setdefault(rtype, []).append(name)
    for rtype, names in sorted(by_type.items()):
        lines.append(f'  public static final class {rtype} {{')
        for name in sorted(names):
            jtype, value = symbols[(rtype, name)]
            if jtype == 'int[]':
                lines.append(f'    public static int[] {name} = {{ {value.strip("{} ")} }};')
            else:
                lines.append(f'    public static int {name} = {value};')
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    main_aars = aar_list('aar-main.txt')
    test_aars = [a for a in aar_list('aar-all.txt') if a not in main_aars]
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    libs = [unpack(a, classes) for a in main_aars]
    for a in test_aars:
        unpack(a, test_classes)
    lib_res = [os.path.join(l, 'res') for l in libs if os.path.isdir(os.path.join(l, 'res'))]
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    extra = os.path.join(T, 'extra-res')
    declared_ids([app_res] + lib_res, extra)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(T, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(T, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id', '-M', manifest,
           '-I', FRAMEWORK, '-S', app_res]
    for res in lib_res + [extra]:
        cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-m', '-J', gen, '--output-text-symbols', symbols_dir, '-F', apk]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(1)
    symbols = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    wanted = {}
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        if os.path.exists(rtxt) and manifest_package(lib) != APP_PACKAGE:
            wanted.setdefault(manifest_package(lib), set()).update(read_symbols(rtxt).keys())
    for package, keys in wanted.items():
        if keys:
            write_r(package, keys, symbols, gen)
    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
