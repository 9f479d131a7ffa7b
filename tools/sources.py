#!/usr/bin/env python3
"""Keep kotlinc's source list in step with javac's excludes in pom.xml.

kotlinc (kotlin-maven-plugin) has no <excludes>: it compiles what <sourceDirs> lists. javac's
<excludes> (between <!-- BEGIN excludes --> / <!-- END excludes -->) is the one list of files left
out of the build; this writes, between <!-- BEGIN kotlin-sources --> / <!-- END kotlin-sources -->,
every directory of src/main/java with nothing excluded below it, and the single files of the others.
Patterns: a path relative to src/main/java, or a directory followed by /**.
usage: python3 tools/sources.py      (run from the project root)"""
import os, re

ROOT = 'src/main/java'
pom = open('pom.xml').read()
block = re.search(r'<!-- BEGIN excludes[^>]*-->(.*?)<!-- END excludes', pom, re.S).group(1)
patterns = re.findall(r'<exclude>([^<]+)</exclude>', block)

def excluded(rel):
    return any(rel == p or (p.endswith('/**') and rel.startswith(p[:-2])) for p in patterns)

def walk(rel):
    """Returns the entries for directory rel; None when nothing below it is excluded."""
    path = os.path.join(ROOT, rel)
    entries, whole = [], True
    for name in sorted(os.listdir(path)):
        sub = f'{rel}/{name}' if rel else name
        if os.path.isdir(os.path.join(ROOT, sub)):
            inner = walk(sub)
            if inner is None:
                entries.append(sub)
            else:
                whole = False
                entries += inner
        elif name.endswith(('.kt', '.java')):
            if excluded(sub):
                whole = False
            else:
                entries.append(sub)
    return None if whole else entries

found = walk('')
found = [''] if found is None else found
lines = ''.join(f'                <sourceDir>${{basedir}}/{ROOT}/{e}</sourceDir>\n'.replace('java/</', 'java</')
                for e in found)
pom = re.sub(r'(<!-- BEGIN kotlin-sources[^>]*-->\n).*?(\s*<!-- END kotlin-sources)',
             lambda m: m.group(1) + lines.rstrip('\n') + '\n                ' + m.group(2).lstrip(), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(patterns)} excludes, {len(found)} kotlin source entries')
