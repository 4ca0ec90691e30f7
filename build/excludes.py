#!/usr/bin/env python3
"""Rewrites the compiler <excludes> in pom.xml: the files of src/main/java and stubs/main that do not
compile yet, directly or through a file that does not. Compiles the whole tree with javac, drops the
files with errors, and repeats until the rest compiles. Run from the project root after a part lands:
    python3 build/excludes.py            (prints the count; --list also prints the excluded files)
    python3 build/excludes.py --try PATH...  (quicker: start from the pom's list less the files under the
                                          given paths, e.g. a part's packages; the full run is the final word)"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
subprocess.run(['mvn', '-q', '-B', 'generate-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=target/cp.txt', '-Dmdep.includeScope=compile'], check=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'
roots = ['src/main/java', 'stubs/main']
srcs = [os.path.join(d, f) for r in roots + ['target/generated-sources/r'] for d, _, fs in os.walk(r)
        for f in fs if f.endswith('.java')]
out = 'target/excludes-classes'
excluded = set()
if '--try' in sys.argv:
    tried = [a for a in sys.argv[sys.argv.index('--try') + 1:] if not a.startswith('--')]
    old = re.findall(r'<exclude>([^<]+)</exclude>', open('pom.xml').read())
    full = {s.split('/', 3)[3] if s.startswith('src/') else s.split('/', 2)[2]: s for s in srcs if not s.startswith('target/')}
    excluded = {full[x] for x in old if x in full and not any(x.startswith(t) or full[x].startswith(t) for t in tried)}
while True:
    cur = [s for s in srcs if s not in excluded]
    open('target/excludes-files.txt', 'w').write('\n'.join(cur))
    subprocess.run(['rm', '-rf', out])
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-J-Xmx3g', '-proc:none', '-nowarn', '-Xmaxerrs', '100000',
                        '-encoding', 'UTF-8', '--release', '17', '@target/excludes-files.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if not bad:
        break
    excluded |= bad
rel = sorted(s.split('/', 3)[3] if s.startswith('src/') else s.split('/', 2)[2] for s in excluded)
pom = open('pom.xml').read()
a = pom.index('\n', pom.index('<!-- EXCLUDES-BEGIN')) + 1
b = pom.index('            <!-- EXCLUDES-END')
pom = pom[:a] + ''.join('            <exclude>%s</exclude>\n' % x for x in rel) + pom[b:]
open('pom.xml', 'w').write(pom)
print('excludes: %d of %d files left out' % (len(rel), len([s for s in srcs if not s.startswith('target/')])))
if '--list' in sys.argv:
    print('\n'.join(rel))
