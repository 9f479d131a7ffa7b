#!/usr/bin/env python3
"""Developer tool: compile the whole of src/main/java, excludes ignored, and list the errors per file.

Unlike the Maven build, a Kotlin error does not hide the Java errors: javac runs anyway, and its
"cannot find symbol" errors for classes declared in Kotlin files are left out while Kotlin fails.
Runs `mvn -o generate-sources` first (under a lock, so that several checks may run at once), for R
and the libraries' classes.
usage: python3 tools/check.py [path-prefix ...]   (errors in full for files under the prefixes;
       a count per file for all)"""
import fcntl, glob, os, re, subprocess, sys, tempfile

M2 = os.path.expanduser('~/.m2/repository')
KV = '2.2.21'
os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
os.makedirs('target', exist_ok=True)
slot = None   # at most two checks compile at once (memory); the first free slot is taken
while slot is None:
    for n in (0, 1):
        f = open(f'target/.check.slot{n}', 'w')
        try:
            fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
            slot = f
            break
        except BlockingIOError:
            f.close()
    else:
        __import__('time').sleep(2)
with open('target/.check.lock', 'w') as lock:
    fcntl.flock(lock, fcntl.LOCK_EX)
    gen = subprocess.run(['mvn', '-o', '-q', 'generate-sources'], capture_output=True, text=True)
    if gen.returncode:
        sys.exit('generate-sources failed (resources?):\n' + gen.stdout[-3000:] + gen.stderr[-2000:])
cp_file = 'target/check-classpath.txt'
if not os.path.exists(cp_file):
    subprocess.run(['mvn', '-o', '-q', 'dependency:build-classpath', f'-Dmdep.outputFile={cp_file}',
                    '-Dmdep.includeScope=compile'], check=True)
cp = open(cp_file).read().strip() + ':target/classes'
roots = ['src/main/java', 'stubs/libs/src', 'target/generated-sources/r']
sources = [f for r in roots for f in glob.glob(r + '/**/*', recursive=True) if f.endswith(('.kt', '.java'))]
kotlin_names = set()
for f in sources:
    if f.endswith('.kt'):
        s = open(f, errors='replace').read()
        kotlin_names |= set(re.findall(r'\b(?:class|interface|object)\s+([A-Z]\w*)', s))
        kotlin_names.add(re.sub(r'\W', '', os.path.basename(f)[:-3].title().replace('.', '')) + 'Kt')
        kotlin_names.add(os.path.basename(f).split('.')[0] + 'Kt')

def jar(g, a, v):
    return f'{M2}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.jar'

kc_cp = ':'.join([jar('org.jetbrains.kotlin', 'kotlin-compiler-embeddable', KV), jar('org.jetbrains.kotlin', 'kotlin-stdlib', KV),
                  jar('org.jetbrains.kotlin', 'kotlin-script-runtime', KV), jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                  jar('org.jetbrains.kotlin', 'kotlin-daemon-embeddable', KV), jar('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'),
                  jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'), jar('org.jetbrains', 'annotations', '13.0')])
out = tempfile.mkdtemp(prefix='check-')
errors = {}

def note(path, text):
    path = os.path.relpath(path.replace('file://', ''))
    errors.setdefault(path, []).append(text)

kc = subprocess.run(['java', '-Xmx3g', '-cp', kc_cp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-cp', cp, '-d', out + '/kc',
                     '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn', '-Xnullability-annotations=@android.annotation:warn',
                     f'-Xplugin={M2}/org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/{KV}/kotlin-compose-compiler-plugin-embeddable-{KV}.jar']
                    + roots, capture_output=True, text=True)
for m in re.finditer(r'^(\S+\.(?:kt|java)):(\d+):(\d+): error: (.*)$', kc.stdout + kc.stderr, re.M):
    note(m.group(1), f'{m.group(2)}:{m.group(3)} {m.group(4)}')
kotlin_ok = kc.returncode == 0
java = [f for f in sources if f.endswith('.java')]
open(out + '/files', 'w').write('\n'.join(java))
jc = subprocess.run(['javac', '-d', out + '/jc', '-cp', (out + '/kc:' if kotlin_ok else '') + cp, '-proc:none', '-nowarn',
                     '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-sourcepath', out + '/none', '@' + out + '/files'],
                    capture_output=True, text=True)
for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(?:.*\n){2}(?:\s+symbol:\s+(?:class|variable|method)?\s*(\S+).*\n)?',
                     jc.stdout + jc.stderr, re.M):
    sym = m.group(4) or ''
    if not kotlin_ok and (sym in kotlin_names or 'Kt' in sym or re.search(r'package com\.\S+ does not exist', m.group(3))):
        continue
    note(m.group(1), f'{m.group(2)} {m.group(3)} {sym}'.rstrip())
prefixes = sys.argv[1:]
total = 0
for path in sorted(errors):
    total += len(errors[path])
    if not prefixes or any(path.startswith(p) for p in prefixes):
        print(f'{path}: {len(errors[path])}')
        if prefixes:
            for e in errors[path]:
                print('   ', e)
print(f'kotlin {"ok" if kotlin_ok else "failed"}; {len(errors)} files, {total} errors')
