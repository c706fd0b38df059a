#!/usr/bin/env python3
"""Writes pom.xml's exclude block from the set of files in the build.
usage: excludes.py IN_LIST [--repo /work/main]
IN_LIST: repo-relative paths of the files that compile (fixpoint.py's --out)."""
import os, sys
R = sys.argv[3] if len(sys.argv) > 3 else '/work/main'
IN = set(l.strip()[len('src/main/java/'):] for l in open(sys.argv[1]) if l.strip())
base = os.path.join(R, 'src/main/java')
allf = []
for root, _, fs in os.walk(base):
    for f in fs:
        if f.endswith(('.java', '.kt')):
            allf.append(os.path.relpath(os.path.join(root, f), base))
# a directory is wholly out when no file below it is in
def has_in(d):
    return any(f.startswith(d + '/') for f in IN)
lines = []
done = set()
def walk(d):
    full = os.path.join(base, d) if d else base
    entries = sorted(os.listdir(full))
    for e in entries:
        rel = os.path.join(d, e) if d else e
        p = os.path.join(base, rel)
        if os.path.isdir(p):
            if not has_in(rel):
                lines.append(f'<exclude name="{rel}/**"/>')
            else:
                walk(rel)
        elif e.endswith(('.java', '.kt')) and rel not in IN:
            lines.append(f'<exclude name="{rel}"/>')
walk('')
pom = os.path.join(R, 'pom.xml')
s = open(pom).read()
a = s.index('<!-- EXCLUDES')
a = s.index('\n', a) + 1
b = s.index('                    <!-- /EXCLUDES -->')
s = s[:a] + ''.join('                    ' + l + '\n' for l in lines) + s[b:]
open(pom, 'w').write(s)
print(len(lines), 'exclude lines;', len(IN), 'files in')
