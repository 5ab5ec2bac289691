#!/usr/bin/env python3
"""Android steps of the Maven build, which Maven has no plugin for.

  prepare.py libs <libs target>  unpacks each AAR of target/aar: its classes into target/classes,
                                 its resources into target/res/<aar> (rewritten where Debian's
                                 aapt v1 rejects AAPT2-only forms); relocates the
                                 kotlin-android-extensions compiler plugin for the plain compiler.
  prepare.py app <app target>    links src/main/res with the AARs' resources by aapt into one
                                 resource table, writes R.java for every package that reads R,
                                 and Robolectric's test_config.properties.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIBS = os.path.join(ROOT, 'build', 'libs', 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Hand-written R classes: aapt writes no R for these packages.
HAND_WRITTEN_R = {'com.calbelor.core', 'ru.ok.android.sdk'}
BASE_R = 'com.welvono'


def fix_values(text):
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]*)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            key = re.search(r'<attr name="([^"]*)"\s*/>', line)
            if key and key.group(1) in seen:
                continue
            if key:
                seen.add(key.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def fix_xml(text):
    return re.sub(r'"@id/', '"@+id/', text)


def expand_macros(text, macros):
    while '@macro/' in text:
        text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
    return text


def unpack_aars(target):
    classes = os.path.join(target, 'classes')
    res_root = os.path.join(target, 'res')
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    packages = []
    for name in sorted(os.listdir(os.path.join(target, 'aar'))):
        aar = zipfile.ZipFile(os.path.join(target, 'aar', name))
        base = name[:-4]
        macros = dict(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', ''.join(
            aar.read(e).decode('utf-8') for e in aar.namelist() if e.startswith('res/values'))))
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(aar.read(entry), classes)
            elif entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                level = re.search(r'-v(\d+)', folder)
                if level and int(level.group(1)) > 29:
                    continue  # aapt's framework table is API 29
                data = aar.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    text = fix_values(text) if folder.startswith('values') else fix_xml(text)
                    text = expand_macros(text, macros)
                    data = text.encode('utf-8')
                path = os.path.join(res_root, base, entry[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
        manifest = aar.read('AndroidManifest.xml').decode('utf-8')
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    with open(os.path.join(res_root, 'packages.txt'), 'w') as f:
        f.write('\n'.join(sorted(set(packages))) + '\n')
    relocate_extensions(target)


def extract_jar(data, out):
    import io
    jar = zipfile.ZipFile(io.BytesIO(data))
    for entry in jar.namelist():
        if entry.endswith(('.class', '.kotlin_module')) and not entry.endswith('module-info.class'):
            jar.extract(entry, out)


def relocate_class(data, old, new):
    """Renames old to new in every UTF8 constant of a class file (what a shading relocation does)."""
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, index = 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            value = data[pos + 3:pos + 3 + length].replace(old, new)
            value = value.replace(old.replace(b'/', b'.'), new.replace(b'/', b'.'))
            out += bytes([1]) + struct.pack('>H', len(value)) + value
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def relocate_extensions(target):
    source = os.path.join(target, 'plugin', 'kotlin-android-extensions.jar')
    with zipfile.ZipFile(source) as jar, \
            zipfile.ZipFile(os.path.join(target, 'android-extensions.jar'), 'w') as out:
        for entry in jar.namelist():
            data = jar.read(entry)
            if entry.endswith('.class'):
                data = relocate_class(data, b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/')
            out.writestr(entry, data)


def framework_extras(target):
    """Builds a package 'android' with the framework resources newer than aapt's API 29 table,
    taking their ids from android-all's android.R."""
    jar = os.path.join(target, 'android-all.jar')
    names = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True,
                           text=True).stdout
    known = set(re.findall(r'android:(\w+/\w+)', names))
    out = os.path.join(target, 'android-extra')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res', 'values'))
    values = {}
    for kind, fmt in (('attr', '<attr name="{0}" format="float"/>'),
                      ('color', '<color name="{0}">#000000</color>')):
        dump = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$' + kind],
                              capture_output=True, text=True).stdout
        for name, value in re.findall(r'int (\w+) = (-?\d+);', dump):
            if kind + '/' + name not in known:
                values[name] = fmt.format(name) + '<public type="%s" name="%s" id="0x%08x"/>' % (
                    kind, name, int(value))
    while True:  # aapt knows a few more private names than it dumps: leave those out
        with open(os.path.join(out, 'res', 'values', 'values.xml'), 'w') as f:
            f.write('<resources>\n' + '\n'.join(values.values()) + '\n</resources>\n')
        with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
            f.write('<manifest package="android"/>\n')
        result = subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
                                 '-S', os.path.join(out, 'res'), '-I', FRAMEWORK, '-F',
                                 os.path.join(out, 'android-extra.apk')], capture_output=True, text=True)
        clashes = re.findall(r'Attribute "(\w+)" has already been defined', result.stderr)
        if not clashes:
            break
        for name in clashes:
            del values[name]
    return os.path.join(out, 'android-extra.apk')


def run(command):
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode:
        sys.exit(' '.join(command[:2]) + ' failed:\n' + result.stdout + result.stderr)


def r_packages():
    """The packages whose R the sources read: imported, or used unqualified in their own package."""
    found = set()
    for folder, _, files in os.walk(os.path.join(ROOT, 'src', 'main', 'java')):
        for name in files:
            if not name.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(folder, name), encoding='utf-8').read()
            found.update(re.findall(r'^import ([\w.]+)\.R(?:\.\w+)*;?\s*$', text, re.M))
            own = re.search(r'^package ([\w.]+)', text, re.M)
            if own and re.search(r'(?<![\w.])R\.\w+\.\w+', text) and not re.search(
                    r'^import [\w.]+\.R;?\s*$', text, re.M):
                found.add(own.group(1))
    return found - HAND_WRITTEN_R


def write_r(symbols, target):
    classes = {}
    for line in symbols:
        kind, cls, name, value = line.split(' ', 3)
        if kind == 'int[]':
            classes.setdefault(cls, []).append('public static final int[] %s = %s;' % (name, value))
        else:
            classes.setdefault(cls, []).append('public static final int %s = %s;' % (name, value))
    out = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)

    def emit(package, body):
        path = os.path.join(out, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('package %s;\n\npublic class R {\n%s}\n' % (package, body))
    emit(BASE_R, ''.join('  public static class %s {\n    %s\n  }\n' % (cls, '\n    '.join(fields))
                         for cls, fields in sorted(classes.items())))
    packages = r_packages() | set(open(os.path.join(LIBS, 'res', 'packages.txt')).read().split())
    for package in sorted(packages - {BASE_R} - HAND_WRITTEN_R):
        emit(package, ''.join('  public static class %s extends %s.R.%s {}\n' % (cls, BASE_R, cls)
                              for cls in sorted(classes)))
    return classes


def check_hand_written(classes):
    """The hand-written R keeps literal ids: each one whose resource exists must match aapt's."""
    ids = {}
    for cls, fields in classes.items():
        for field in fields:
            m = re.match(r'public static final int (\w+) = (0x[0-9a-f]+);', field)
            if m:
                ids[(cls, m.group(1))] = int(m.group(2), 16)
    source = open(os.path.join(ROOT, 'src/main/java/com/calbelor/core/R.java')).read()
    for cls, body in re.findall(r'class (\w+)[^{]*\{(.*?)\}', source, re.S):
        for name, value in re.findall(r'int (\w+) = (\d+);', body):
            if (cls, name) in ids and ids[(cls, name)] != int(value):
                sys.exit('com.calbelor.core.R.%s.%s is %s, aapt gave %d: pin it in public.xml'
                         % (cls, name, value, ids[(cls, name)]))


def link(target):
    res = [os.path.join(ROOT, 'src', 'main', 'res')]
    libs_res = os.path.join(LIBS, 'res')
    res += [os.path.join(libs_res, d) for d in sorted(os.listdir(libs_res))
            if os.path.isdir(os.path.join(libs_res, d))]
    apk = os.path.join(target, 'resources.ap_')
    os.makedirs(os.path.join(target, 'aapt'), exist_ok=True)
    command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
               '-I', FRAMEWORK, '-I', framework_extras(target), '-F', apk,
               '--output-text-symbols', target, '-J', os.path.join(target, 'aapt')]
    for folder in res:
        command += ['-S', folder]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    run(command)
    with open(os.path.join(target, 'R.txt')) as f:
        classes = write_r(f.read().splitlines(), target)
    check_hand_written(classes)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (apk, os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
                                                 assets, BASE_R))


if __name__ == '__main__':
    (unpack_aars if sys.argv[1] == 'libs' else link)(os.path.abspath(sys.argv[2]))
