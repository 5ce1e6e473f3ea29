#!/usr/bin/env python3
"""Keeps the pom's exclusion list: the files of src/main/java that do not compile yet.

Compiles src/main/java, stubs/java and the generated R at once with no source path, drops every file
javac reports an error in, and repeats until the rest compiles; the dropped files become the
<excludes> of maven-compiler-plugin. Run after `mvn generate-sources`. `--check` only prints the list.
"""
import os, re, subprocess, sys, tempfile, glob

top = subprocess.check_output(['git', 'rev-parse', '--show-toplevel'], text=True).strip()
os.chdir(top)
cpfile = 'target/update-excludes.cp'
if not os.path.exists(cpfile) or os.path.getmtime(cpfile) < os.path.getmtime('pom.xml'):
    subprocess.check_call(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                           '-Dmdep.outputFile=' + cpfile])
cp = open(cpfile).read().strip().split(os.pathsep)
cp += glob.glob('target/aars-unpacked/*/classes.jar') + glob.glob('target/aars-unpacked/*/libs/*.jar')
main = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
fixed = sorted(os.path.join(d, f) for root in ('stubs/java', 'target/generated-sources/r')
               for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))
pom = open('pom.xml').read()
kept = re.search(r'BEGIN KEPT OUT.*?-->\n(.*?)\s*<!-- END KEPT OUT', pom, re.S).group(1)
kept_patterns = re.findall(r'<exclude>(.*?)</exclude>', kept)
def kept_out(path):
    rel = os.path.relpath(path, 'src/main/java')
    return any(rel == k or (k.endswith('/**') and rel.startswith(k[:-2])) for k in kept_patterns)
main = [f for f in main if not kept_out(f)]
included = set(main)
err = re.compile(r'^(\S.*?\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
while True:
    with tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as lst:
        lst.write('\n'.join(sorted(included) + fixed))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-encoding', 'UTF-8',
                        '-XDshould-stop.ifError=FLOW', '-Xmaxerrs', '100000', '-sourcepath', '',
                        '-d', out, '-cp', os.pathsep.join(cp), '@' + lst.name], capture_output=True, text=True)
    bad = {os.path.normpath(m) for m in err.findall(r.stdout + r.stderr)}
    stuck = bad - included
    if stuck:
        sys.exit('errors outside src/main/java:\n' + '\n'.join(sorted(stuck)) + '\n' + (r.stdout + r.stderr)[-3000:])
    if not bad:
        break
    included -= bad
excluded = sorted(os.path.relpath(f, 'src/main/java') for f in set(main) - included)
print(f'{len(included)} of {len(main)} files compile; {len(excluded)} excluded', file=sys.stderr)
if '--check' in sys.argv:
    print('\n'.join(excluded))
    sys.exit(0)
body = ''.join(f'            <exclude>{e}</exclude>\n' for e in excluded)
pom = re.sub(r'(<!-- END KEPT OUT -->\n).*?(\s*</excludes>)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2),
             pom, count=1, flags=re.S)
open('pom.xml', 'w').write(pom)
